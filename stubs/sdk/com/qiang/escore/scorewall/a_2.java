// Stand-in for the YiJiFen SDK's score wall (obfuscated name).
// The score lives in this app's preferences and starts at zero until a test's addScoreForTest gives
// some. a(Context, c) queries: c.a(1, score, score, msg). a(Context, c, n) consumes n when the
// score covers it: c.a(2, 0, msg), else c.a(2, 1, msg). a(c) opens the stand-in ScoreWallActivity.
package com.qiang.escore.scorewall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.qiang.escore.sdk.widget.c;

public class a_2 {
	private static a_2 instance;
	private Context context;

	public static synchronized a_2 a(Context context) {
		if (instance == null) {
			instance = new a_2();
		}
		instance.context = context;
		return instance;
	}

	public void a(Context ctx, c callback) {
		int score = score(ctx);
		callback.a(1, score, score, "ok");
	}

	public void a(Context ctx, c callback, int points) {
		int score = score(ctx);
		if (points < 0 || points > score) {
			callback.a(2, 1, "积分不足");
			return;
		}
		prefs(ctx).edit().putInt("score", score - points).commit();
		callback.a(2, 0, "ok");
	}

	public void a(c callback) {
		Intent intent = new Intent(context, ScoreWallActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	static int score(Context context) {
		return prefs(context).getInt("score", 0);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("escore_score", Context.MODE_PRIVATE);
	}

	/** Test hook: the user earns points on the wall. */
	public static void addScoreForTest(Context context, int points) {
		prefs(context).edit().putInt("score", score(context) + points).commit();
	}

	/** Test hook: the current score. */
	public static int scoreForTest(Context context) {
		return score(context);
	}
}
