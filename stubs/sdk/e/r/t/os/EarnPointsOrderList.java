// Stand-in for the YouMi SDK's list of earned-points orders.
package e.r.t.os;

import java.util.ArrayList;

public class EarnPointsOrderList {
	private ArrayList<EarnPointsOrderInfo> orders = new ArrayList<EarnPointsOrderInfo>();

	void add(EarnPointsOrderInfo order) {
		orders.add(order);
	}

	public int size() {
		return orders.size();
	}

	public EarnPointsOrderInfo get(int index) {
		return orders.get(index);
	}
}
