/*
 * Plain activity that only shows its layout; it holds no state and handles no events.
 */
package com.galronia.qjwm.view.activity.offerwall;

import android.app.Activity;
import android.os.Bundle;

import com.galronia.qjwm.R;

public class ZhiMengOfferwall extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offerwall_zhi_meng_offerwall);
	}
}
