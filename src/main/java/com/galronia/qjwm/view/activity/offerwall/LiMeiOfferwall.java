/*
 * Activity that hosts an ImmobView ad wall and turns its score into an order. onCreate adds the
 * view so it fills the container. Once an ad arrives it is displayed, and dismissing it finishes
 * the activity. Each stop requests the current score. A nonzero score with flag 1 is stored and
 * sent as an order through pointsRecorder. When message 4 reaches handleMessage, that same stored
 * score is deducted from the SDK balance.
 */
package com.galronia.qjwm.view.activity.offerwall;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.widget.LinearLayout;

import cn.immob.sdk.AdUtility;
import cn.immob.sdk.ImmobView;
import cn.immob.sdk.LMAdListener;
import cn.immob.sdk.listener.AdUtilityListener;

import com.galronia.qjwm.R;
import com.galronia.qjwm.request.OfferRequest;
import com.galronia.qjwm.view.BaseActivity;

/**
 * 广告墙界面
 * 
 */
public class LiMeiOfferwall extends BaseActivity implements LMAdListener,
		AdUtilityListener {

	public static String adId = "YOUR_LIMEI_AD_ID";
	private String tag = "AdwallActivity";
	private ImmobView adView = null;
	private LinearLayout container = null;
	private int score = 0;
	private OfferRequest pointsRecorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offerwall_li_mei_offerwall);
		container = (LinearLayout) findViewById(R.id.layout);

		adView = new ImmobView(this, adId);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		adView.setLayoutParams(layoutParams);
		 
		pointsRecorder = new OfferRequest(handler);
		adView.setAdListener(this);
		container.addView(adView);
		container.setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public void onPresentScreen(ImmobView immobView) {
	}

	@Override
	public void onDismissScreen(ImmobView immobView) {
		this.finish();
	}

	@Override
	public void onLeaveApplication(ImmobView immobView) {
	}

	@Override
	public void onAdReceived(ImmobView view) {
		if (adView != null) {
			adView.display();
		}
	}

	@Override
	public void onFailedToReceiveAd(ImmobView view, int errCode) {

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 4:
			// score is the last nonzero value stored by onReceiveScore; if none has arrived yet,
			// it is still 0.
			AdUtility.reducScore(adId, this, this, score, null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// adView is assigned in onCreate, which always runs before onPause in the activity
		// lifecycle.
		adView.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Asking for the score when the screen stops lets points earned on the wall be ordered
		// through onReceiveScore.
		AdUtility.getScore(adId, this, this, null);
	}

	/************************************* AdUtilityListener **************************************/
	// 获取实时积分数回调
	@Override
	public void onReceiveScore(int flag, int score) {
		switch (flag) {
		case 1: {
			// A zero score is skipped, so no empty order is created and the field keeps its
			// previous value.
			if(score != 0){
				this.score = score;
				pointsRecorder.createLiMeiOrder(String.valueOf(this.score));
			}
			break;
		}
		default:
			// Do nothing
			break;
		}
	}

	@Override
	public void onReceiveScoreFailed(int flag, int errCode) {
	}
}
