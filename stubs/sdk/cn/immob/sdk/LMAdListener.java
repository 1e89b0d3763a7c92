// Stand-in for the LiMei SDK's wall-view listener.
package cn.immob.sdk;

public interface LMAdListener {
	void onPresentScreen(ImmobView view);

	void onDismissScreen(ImmobView view);

	void onLeaveApplication(ImmobView view);

	void onAdReceived(ImmobView view);

	void onFailedToReceiveAd(ImmobView view, int errCode);
}
