/*
 * Screen that creates one offer wall manager in onCreate, registers the add-wall and check-points
 * listeners against itself, and starts loading the wall. Those listeners read offerWallManager
 * back through this activity. Points results are shown as toasts through showMessage, which posts
 * to the UI thread, so a callback from any thread still shows its toast there.
 */
package com.galronia.qjwm.view.activity.offerwall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.domob.offer.wall.data.DomobOfferWallManager;

import com.galronia.qjwm.R;
import com.galronia.qjwm.view.AbsSubActivity;

public class DomobOfferwall extends AbsSubActivity implements View.OnClickListener {
	private final String appId = "YOUR_DOMOB_PUBLISHER_ID";
	private Button button;
	/**
	 * Package-visible so the listener classes can call checkPoints on it; it is null until
	 * onCreate runs.
	 */
	DomobOfferWallManager offerWallManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offerwall_domob_offerwall);
		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(this);
		offerWallManager = new DomobOfferWallManager(this, appId);
		offerWallManager.setAddWallListener(new DomobAddWallListener(this));
		offerWallManager.setCheckPointsListener(new DomobCheckPointsListener(
				this));
		offerWallManager.loadOfferWall();
	}

	@Override
	public void onClick(View v) {
		 
	}

	
	public void showMessage(String msg){
		runOnUiThread(new ToastRunnable(this,msg));
	}
}
