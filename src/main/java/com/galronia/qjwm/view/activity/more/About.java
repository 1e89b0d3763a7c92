/*
 * Shows a static about screen: it adds itself to the shared ActivityStack when created and removes
 * itself when destroyed, and plays the zoom-in/zoom-out transition both on opening and on
 * finishing.
 */
package com.galronia.qjwm.view.activity.more;

import android.app.Activity;
import android.os.Bundle;

import com.galronia.qjwm.R;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.view.widget.NavTitle;

public class About extends Activity{
	
	private NavTitle navTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.about_layout);
		overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
		navTitle=(NavTitle)findViewById(R.id.navTitle1);
		navTitle.setOnNavBackClickListener(new AboutNavBackListener(About.this));
	}

	@Override
	public void finish() {
		super.finish();
		// Placed after super.finish so this transition replaces the default closing animation.
		overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
}
