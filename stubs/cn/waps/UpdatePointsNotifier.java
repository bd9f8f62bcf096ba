/*
 * Stand-in for the offer-wall SDK's points callback (cn.waps), which cannot be had here.
 * Only the members that ZzzmainActivity calls.
 */
package cn.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
