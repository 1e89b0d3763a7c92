// Stand-in for the WanPu SDK's entry.
// The balance lives in this app's preferences and starts at zero until a test's addPointsForTest
// gives points. getPoints reports it; spendPoints lowers it when it covers the amount and reports
// the new balance. showOffers opens the stand-in OffersActivity, whose closing is reported to the
// listener set with setOffersCloseListener.
package cn.waps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class AppConnect {
	static final String CURRENCY = "积分";
	private static AppConnect instance;
	private Context context;
	private String appId;
	private String channel;
	AppListener offersCloseListener;

	private AppConnect(Context context) {
		this.context = context;
	}

	public static synchronized AppConnect getInstance(String appId, String channel, Context context) {
		AppConnect connect = getInstance(context);
		connect.appId = appId;
		connect.channel = channel;
		return connect;
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AppConnect(context.getApplicationContext());
		}
		return instance;
	}

	public void setOffersCloseListener(AppListener listener) {
		this.offersCloseListener = listener;
	}

	public void showOffers(Context from) {
		Intent intent = new Intent(from, OffersActivity.class);
		if (!(from instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		from.startActivity(intent);
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, balance());
	}

	public void spendPoints(int points, UpdatePointsNotifier notifier) {
		int balance = balance();
		if (points < 0 || points > balance) {
			notifier.getUpdatePointsFailed("积分不足");
			return;
		}
		prefs().edit().putInt("points", balance - points).commit();
		notifier.getUpdatePoints(CURRENCY, balance - points);
	}

	int balance() {
		return prefs().getInt("points", 0);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("waps_points", Context.MODE_PRIVATE);
	}

	/** Test hook: the user earns points on the wall. */
	public static void addPointsForTest(Context context, int points) {
		AppConnect connect = getInstance(context);
		connect.prefs().edit().putInt("points", connect.balance() + points).commit();
	}

	/** Test hook: the current balance. */
	public static int balanceForTest(Context context) {
		return getInstance(context).balance();
	}
}
