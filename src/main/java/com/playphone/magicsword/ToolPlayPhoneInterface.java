/*
 * Callback that reports whether a payment succeeded, along with two strings.
 */
package com.playphone.magicsword;

/**
 * Receives the billing result of PlayPhoneTool.payYB.
 */
public interface ToolPlayPhoneInterface {
	void payCallBack(boolean isSuccess, String id, String number);
}
