// Stand-in for the YiJiFen SDK's score-wall activity: shows the score and a close button.
package com.qiang.escore.scorewall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The score is read once in onCreate and does not refresh while the wall stays open.
 */
public class ScoreWallActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("易积分积分墙");
		root.addView(title);
		TextView score = new TextView(this);
		score.setText("我的积分: " + a_2.score(this));
		root.addView(score);
		Button close = new Button(this);
		close.setText("关闭");
		close.setOnClickListener(this);
		root.addView(close);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
