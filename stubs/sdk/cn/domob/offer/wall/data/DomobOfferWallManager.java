// Stand-in for the Domob offer-wall SDK's manager.
// The wall is shown by the stand-in host OfferWallActivity; the points live in this app's
// preferences and start at zero. A test gives points with earnForTest and may set the wall's offer
// list with setOffersForTest.
package cn.domob.offer.wall.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class DomobOfferWallManager {

	public interface AddWallListener {
		void onAddWallFailed(DomobOfferWallErrorInfo info);

		void onAddWallClose();

		void onAddWallSucess();
	}

	public interface CheckPointsListener {
		void onCheckPointsSucess(int total, int consumed);

		void onCheckPointsFailed(DomobOfferWallErrorInfo info);
	}

	public interface ConsumeListener {
		void onConsumeSucess(int total, int consumed, ConsumeStatus status);

		void onConsumeFailed(DomobOfferWallErrorInfo info);
	}

	public enum ConsumeStatus {
		SUCCEED, OUT_OF_POINTS
	}

	static final String PREFS = "domob_offerwall";
	/** The manager whose wall the host activity shows. */
	static DomobOfferWallManager current;

	private Context context;
	private String publisherId;
	AddWallListener addWallListener;
	private CheckPointsListener checkPointsListener;
	private ConsumeListener consumeListener;

	public DomobOfferWallManager(Context context, String publisherId) {
		this.context = context;
		this.publisherId = publisherId;
	}

	public void setAddWallListener(AddWallListener listener) {
		this.addWallListener = listener;
	}

	public void setCheckPointsListener(CheckPointsListener listener) {
		this.checkPointsListener = listener;
	}

	public void setConsumeListener(ConsumeListener listener) {
		this.consumeListener = listener;
	}

	public void loadOfferWall() {
		current = this;
		Intent intent = new Intent(context, OfferWallActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void checkPoints() {
		SharedPreferences prefs = prefs(context);
		if (checkPointsListener != null) {
			checkPointsListener.onCheckPointsSucess(prefs.getInt("total", 0), prefs.getInt("consumed", 0));
		}
	}

	public void consumePoints(int points) {
		SharedPreferences prefs = prefs(context);
		int total = prefs.getInt("total", 0);
		int consumed = prefs.getInt("consumed", 0);
		ConsumeStatus status = ConsumeStatus.OUT_OF_POINTS;
		if (points <= total - consumed) {
			consumed += points;
			prefs.edit().putInt("consumed", consumed).commit();
			status = ConsumeStatus.SUCCEED;
		}
		if (consumeListener != null) {
			consumeListener.onConsumeSucess(total, consumed, status);
		}
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The wall's offer list, {"todo_list":[{"id","name","pkg","point","url",...}]}; empty by default. */
	static String offersJson(Context context) {
		return prefs(context).getString("offers", "{\"todo_list\":[]}");
	}

	/** Test hook: the user earns points on the wall. */
	public static void earnForTest(Context context, int points) {
		SharedPreferences prefs = prefs(context);
		prefs.edit().putInt("total", prefs.getInt("total", 0) + points).commit();
	}

	/** Test hook: unconsumed points. */
	public static int balanceForTest(Context context) {
		SharedPreferences prefs = prefs(context);
		return prefs.getInt("total", 0) - prefs.getInt("consumed", 0);
	}

	/** Test hook: the offer list the wall shows. */
	public static void setOffersForTest(Context context, String json) {
		prefs(context).edit().putString("offers", json).commit();
	}
}
