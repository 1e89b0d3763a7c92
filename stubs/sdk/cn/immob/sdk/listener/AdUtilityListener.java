// Stand-in for the LiMei SDK's score callback. Flag 1 answers a score query, flag 2 a score reduction.
package cn.immob.sdk.listener;

public interface AdUtilityListener {
	void onReceiveScore(int flag, int score);

	void onReceiveScoreFailed(int flag, int errCode);
}
