// Stand-in for the YouMi SDK's wall opener.
// The full-screen wall is the stand-in OffersWallActivity, whose destruction is reported to the
// given listener; the dialog wall reports its close.
package e.r.t.os;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import e.r.t.listener.Interface_ActivityListener;

public class OffersManager {
	private static OffersManager instance;
	private Context context;
	/** Listener of the wall activity now shown. */
	static Interface_ActivityListener activityListener;

	public static synchronized OffersManager getInstance(Context context) {
		if (instance == null) {
			instance = new OffersManager();
		}
		instance.context = context;
		return instance;
	}

	public void onAppLaunch() {
	}

	public void showOffersWall(Interface_ActivityListener listener) {
		activityListener = listener;
		Intent intent = new Intent(context, OffersWallActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void showOffersWallDialog(Activity activity, final OffersWallDialogListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("有米积分墙")
				.setMessage(OffersWallActivity.pointsText(activity))
				.setPositiveButton("关闭", null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (listener != null) {
					listener.onDialogClose();
				}
			}
		});
		dialog.show();
	}
}
