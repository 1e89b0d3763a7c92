/*
 * Shows the weibo binding layout with one button wired to this activity, but onClick is empty, so
 * pressing it has no effect.
 */
package com.galronia.qjwm.view.activity.more;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.galronia.qjwm.R;
import com.galronia.qjwm.view.AbsSubActivity;

public class MoreBindWB extends AbsSubActivity implements OnClickListener {
	private Button weiboButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_bind_wb);
		weiboButton = (Button) findViewById(R.id.xinlang);
		weiboButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}
}
