// Stand-in for the YouMi SDK's earned-points order: the points and the order's id.
package e.r.t.os;

public class EarnPointsOrderInfo {
	private int points;
	private String orderId;

	EarnPointsOrderInfo(int points, String orderId) {
		this.points = points;
		this.orderId = orderId;
	}

	public int getPoints() {
		return points;
	}

	public String getOrderID() {
		return orderId;
	}
}
