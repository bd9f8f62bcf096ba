package com.galvelor.GameTool;

/**
 * Told by MainThread when gold or diamonds changed through a purchase.
 */
public interface TradeChange {
	void change();
}
