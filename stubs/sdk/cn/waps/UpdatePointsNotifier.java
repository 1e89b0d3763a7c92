// Stand-in for the WanPu SDK's points callback: the balance after a query or a spend, or a failure.
package cn.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currency, int points);

	void getUpdatePointsFailed(String error);
}
