// Stand-in for the LiMei SDK's wall view.
// After the listener is set the wall "arrives" (onAdReceived); display() shows the score and a
// close button, which reports onDismissScreen.
package cn.immob.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImmobView extends LinearLayout implements View.OnClickListener {
	private String adId;
	private LMAdListener listener;
	private TextView scoreText;

	public ImmobView(Context context, String adId) {
		super(context);
		this.adId = adId;
		setOrientation(VERTICAL);
	}

	public void setAdListener(LMAdListener adListener) {
		this.listener = adListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdReceived(ImmobView.this);
				}
			}
		});
	}

	public void display() {
		removeAllViews();
		TextView title = new TextView(getContext());
		title.setText("力美积分墙");
		addView(title);
		scoreText = new TextView(getContext());
		addView(scoreText);
		showScore();
		Button close = new Button(getContext());
		close.setText("关闭");
		close.setOnClickListener(this);
		addView(close);
		if (listener != null) {
			listener.onPresentScreen(this);
		}
	}

	private void showScore() {
		if (scoreText != null) {
			scoreText.setText("我的积分: " + AdUtility.score(getContext()));
		}
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onDismissScreen(this);
		}
	}

	public void onPause() {
	}

	public void onResume() {
		showScore();
	}

	public void destroy() {
		listener = null;
		removeAllViews();
	}
}
