package com.galvelor.GameTool;

/**
 * A screen that a purchase of gold or diamonds changes (SmsView), handed to MainThread.setTradeChange.
 */
public interface TradeChange {
	void change();
}
