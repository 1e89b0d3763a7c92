// Stand-in for the LiMei SDK's score calls.
// The score lives in this app's preferences and starts at zero until a test's setScoreForTest sets
// it. getScore answers onReceiveScore(1, score); reducScore lowers it when it covers the amount and
// answers onReceiveScore(2, new score), or onReceiveScoreFailed(2, 1) when it does not.
package cn.immob.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import cn.immob.sdk.listener.AdUtilityListener;

import java.util.Hashtable;

public class AdUtility {
	public static final int FLAG_QUERY = 1;
	public static final int FLAG_REDUCE = 2;

	public static void getScore(String adId, Context context, AdUtilityListener listener,
			Hashtable<String, String> extra) {
		listener.onReceiveScore(FLAG_QUERY, score(context));
	}

	public static void reducScore(String adId, Context context, AdUtilityListener listener, int amount,
			Hashtable<String, String> extra) {
		int score = score(context);
		if (amount < 0 || amount > score) {
			listener.onReceiveScoreFailed(FLAG_REDUCE, 1);
			return;
		}
		prefs(context).edit().putInt("score", score - amount).commit();
		listener.onReceiveScore(FLAG_REDUCE, score - amount);
	}

	static int score(Context context) {
		return prefs(context).getInt("score", 0);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("immob_score", Context.MODE_PRIVATE);
	}

	/** Test hook: the score the wall holds. */
	public static void setScoreForTest(Context context, int score) {
		prefs(context).edit().putInt("score", score).commit();
	}

	/** Test hook: the current score. */
	public static int scoreForTest(Context context) {
		return score(context);
	}
}
