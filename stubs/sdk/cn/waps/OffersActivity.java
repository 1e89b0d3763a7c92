// Stand-in for the WanPu SDK's offer-wall activity.
// Shows the balance and a close button; closing it (button or back) is reported to the AppConnect's
// offers-close listener.
package cn.waps;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OffersActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("万普积分墙");
		root.addView(title);
		TextView points = new TextView(this);
		points.setText("我的" + AppConnect.CURRENCY + ": " + AppConnect.getInstance(this).balance());
		root.addView(points);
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

	@Override
	public void finish() {
		boolean closing = !isFinishing();
		super.finish();
		AppListener listener = AppConnect.getInstance(this).offersCloseListener;
		if (closing && listener != null) {
			listener.onOffersClose();
		}
	}
}
