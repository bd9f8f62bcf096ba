/*
 * Stand-in for the billing SDK wrapper (PlayPhone's MNDirect), which cannot be had here. Every
 * payment answers unpaid to the interface added last; the MNDirect button has nothing to show.
 */
package com.playphone.magicsword;

public class PlayPhoneTool {
	private static PlayPhoneTool instance;

	private ToolPlayPhoneInterface callBack;

	public static PlayPhoneTool getInstence() {
		if (instance == null) {
			instance = new PlayPhoneTool();
		}
		return instance;
	}

	public void addToolPlayPhoneInterface(ToolPlayPhoneInterface callBack) {
		this.callBack = callBack;
	}

	public void payYB(int itemId) {
		if (callBack != null) {
			callBack.payCallBack(false, String.valueOf(itemId), null);
		}
	}

	public void showMNDirectButton(boolean show) {
	}

	public void hideMNDirectButton() {
	}
}
