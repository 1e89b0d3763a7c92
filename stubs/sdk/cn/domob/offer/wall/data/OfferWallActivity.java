// Stand-in for the Domob offer-wall SDK's wall activity.
// Shows OfferWallView over the template and, when the wall closes, finishes and tells the add-wall
// listener.
package cn.domob.offer.wall.data;

import android.app.Activity;
import android.os.Bundle;

public class OfferWallActivity extends Activity implements WallHost {
	private OfferWallView wallView;
	private DomobOfferWallManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = DomobOfferWallManager.current;
		wallView = new OfferWallView(this, this);
		setContentView(wallView);
	}

	@Override
	public void onBackPressed() {
		// The template's back() closes the wall (or its appeal form).
		wallView.goBack();
	}

	@Override
	public void close() {
		if (isFinishing()) {
			return;
		}
		finish();
		if (getCallback() != null) {
			getCallback().onAddWallClose();
		}
	}

	@Override
	public DomobOfferWallManager.AddWallListener getCallback() {
		return manager == null ? null : manager.addWallListener;
	}
}
