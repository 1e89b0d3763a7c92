/*
 * Builds the offerwall screen in code: a row of two equal-width tab buttons above a frame that
 * stacks the two list panels from ScoreListView. Both panels fill the frame, and only one is
 * visible at a time, the recommended panel at start. Tapping a tab shows its panel and hides the
 * other.
 */
package com.EVTALIA.score;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 积分墙界面: 上方两个按钮在推荐列表和更多列表之间切换
 */
public class LoadActivity extends Activity implements View.OnClickListener {
	private Button topButton, bottomButton;
	private LinearLayout topAd, bottomAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout tabs = new LinearLayout(this);
		tabs.setOrientation(LinearLayout.HORIZONTAL);
		topButton = new Button(this);
		topButton.setText("推荐");
		topButton.setOnClickListener(this);
		bottomButton = new Button(this);
		bottomButton.setText("更多");
		bottomButton.setOnClickListener(this);
		// A width of 0 with weight 1 on each button splits the row evenly between the two buttons.
		tabs.addView(topButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tabs.addView(bottomButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(tabs, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		ScoreListView listView = new ScoreListView(this);
		topAd = listView.createTopAd();
		bottomAd = listView.createBottomAd();
		// Hidden at start so the first panel shows. Both panels sit in the same FrameLayout, so a
		// second visible panel would be drawn over the first.
		bottomAd.setVisibility(View.GONE);
		FrameLayout content = new FrameLayout(this);
		content.addView(topAd, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		content.addView(bottomAd, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// A height of 0 with weight 1 lets the content frame take all the height left below the
		// tabs.
		root.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		// Each click sets the visibility of both panels, so the panel of the tapped button is the
		// one left showing. Only the two buttons register this listener.
		topAd.setVisibility(v == topButton ? View.VISIBLE : View.GONE);
		bottomAd.setVisibility(v == bottomButton ? View.VISIBLE : View.GONE);
	}
}
