// Stand-in for the Domob offer-wall SDK's launcher.
// Opens the offer's installed app; when it is not installed, hands the action URL in the "dest"
// parameter back as the fallback.
package cn.domob.offer.wall.data.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.domob.offer.wall.data.OfferInfo;

public class LaunchTask {

	public interface Listener {
		void onLaunchSuccess(OfferInfo info);

		void onLaunchFailed(String dest, OfferInfo info);

		void onLaunchFailsafe(String dest, OfferInfo info);
	}

	private Context context;
	private Uri uri;
	private Listener listener;
	private OfferInfo info;

	public LaunchTask(Context context, Uri uri, Listener listener, OfferInfo info) {
		this.context = context;
		this.uri = uri;
		this.listener = listener;
		this.info = info;
	}

	public void start() {
		String dest = uri.getQueryParameter("dest");
		Intent intent = null;
		if (info.getPackageName() != null) {
			intent = context.getPackageManager().getLaunchIntentForPackage(info.getPackageName());
		}
		if (intent != null) {
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			listener.onLaunchSuccess(info);
		} else if (dest != null) {
			listener.onLaunchFailsafe(dest, info);
		} else {
			listener.onLaunchFailed(dest, info);
		}
	}
}
