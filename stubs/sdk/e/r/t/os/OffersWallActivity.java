// Stand-in for the YouMi SDK's full-screen wall activity.
// Shows the balance and a close button, and reports its destruction to the listener given to
// showOffersWall.
package e.r.t.os;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import e.r.t.listener.Interface_ActivityListener;

public class OffersWallActivity extends Activity implements View.OnClickListener {
	private Interface_ActivityListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listener = OffersManager.activityListener;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("有米积分墙");
		root.addView(title);
		if (OffersBrowserConfig.pointsLayoutVisible) {
			TextView points = new TextView(this);
			points.setText(pointsText(this));
			root.addView(points);
		}
		Button close = new Button(this);
		close.setText("关闭");
		close.setOnClickListener(this);
		root.addView(close);
		setContentView(root);
	}

	static String pointsText(Context context) {
		return "我的积分: " + PointsManager.getInstance(context).balance();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listener != null) {
			listener.onActivityDestroy(this);
		}
	}
}
