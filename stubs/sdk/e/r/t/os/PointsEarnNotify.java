// Stand-in for the YouMi SDK's earned-points notification.
package e.r.t.os;

import android.content.Context;

public interface PointsEarnNotify {
	void onPointEarn(Context context, EarnPointsOrderList orders);
}
