// Stand-in for the YouMi SDK's points account.
// The balance lives in this app's preferences and starts at zero; a test's earnForTest adds points
// as one new order and pushes that order to the registered PointsEarnNotify listeners, as the SDK
// does when the user completes an offer. spendPoints lowers the balance when it covers the amount.
package e.r.t.os;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.UUID;

public class PointsManager {
	private static PointsManager instance;
	private Context context;
	private ArrayList<PointsEarnNotify> notifiers = new ArrayList<PointsEarnNotify>();

	private PointsManager(Context context) {
		this.context = context;
	}

	public static synchronized PointsManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PointsManager(context.getApplicationContext());
		}
		return instance;
	}

	public void registerPointsEarnNotify(PointsEarnNotify notify) {
		if (!notifiers.contains(notify)) {
			notifiers.add(notify);
		}
	}

	public void unRegisterPointsEarnNotify(PointsEarnNotify notify) {
		notifiers.remove(notify);
	}

	public boolean spendPoints(int points) {
		int balance = balance();
		if (points < 0 || points > balance) {
			return false;
		}
		prefs().edit().putInt("points", balance - points).commit();
		return true;
	}

	int balance() {
		return prefs().getInt("points", 0);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("youmi_points", Context.MODE_PRIVATE);
	}

	/** Test hook: the user earns points on the wall, reported as one new order. */
	public static void earnForTest(Context context, int points) {
		PointsManager manager = getInstance(context);
		manager.prefs().edit().putInt("points", manager.balance() + points).commit();
		EarnPointsOrderList orders = new EarnPointsOrderList();
		orders.add(new EarnPointsOrderInfo(points, UUID.randomUUID().toString().replace("-", "")));
		for (PointsEarnNotify notify : new ArrayList<PointsEarnNotify>(manager.notifiers)) {
			notify.onPointEarn(manager.context, orders);
		}
	}

	/** Test hook: the current balance. */
	public static int balanceForTest(Context context) {
		return getInstance(context).balance();
	}
}
