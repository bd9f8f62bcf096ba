/*
 * Stand-in for the offer-wall SDK (cn.waps), which cannot be had here. The activation gate stays
 * in force: the remote switch "wild" answers "open", the points start at 0 and no offer can be
 * completed, so nothing here ever earns a point.
 */
package cn.waps;

import android.content.Context;

public class AppConnect {
	private static AppConnect instance;

	private int points;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void setCrashReport(boolean report) {
	}

	public String getConfig_Sync(String key) {
		return "wild".equals(key) ? "open" : null;
	}

	/** The offer wall has no offers. */
	public void showAppOffers(Context context) {
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		// This stub answers at once on the caller's thread, while the real SDK asks its server and
		// calls back later.
		notifier.getUpdatePoints("points", points);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		points = Math.max(0, points - amount);
		notifier.getUpdatePoints("points", points);
	}

	public void close() {
		instance = null;
	}
}
