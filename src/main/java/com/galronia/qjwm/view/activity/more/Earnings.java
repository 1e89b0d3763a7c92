/*
 * Only displays the earnings layout; unlike the other screens here it sets no listeners and does
 * not register with ActivityStack.
 */
package com.galronia.qjwm.view.activity.more;

import android.app.Activity;
import android.os.Bundle;

import com.galronia.qjwm.R;

public class Earnings extends Activity {

	@Override

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.earnings_layout);

	}

}
