// Stand-in for the Domob offer-wall SDK's install tracker.
// Watches PACKAGE_ADDED for the packages of tracked offers and reports their install and
// activation.
package cn.domob.offer.wall.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.domob.offer.wall.data.OfferInfo;

import java.util.HashMap;

public class DownloadManager {

	public interface Listener {
		void onInstallSuccess(OfferInfo info);

		void onActivated(OfferInfo info);
	}

	private static DownloadManager instance;
	private Context context;
	private Listener listener;
	private HashMap<String, OfferInfo> tracked = new HashMap<String, OfferInfo>();

	private DownloadManager(Context context) {
		this.context = context;
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (intent.getData() != null) {
					installed(intent.getData().getSchemeSpecificPart());
				}
			}
		}, filter);
	}

	public static void init(Context context, Listener listener) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new DownloadManager(app);
		}
		instance.listener = listener;
	}

	public static DownloadManager getInstance() {
		return instance;
	}

	public void track(OfferInfo info) {
		if (info.getPackageName() != null) {
			tracked.put(info.getPackageName(), info);
		}
	}

	void installed(String packageName) {
		OfferInfo info = tracked.remove(packageName);
		if (info != null && listener != null) {
			listener.onInstallSuccess(info);
			listener.onActivated(info);
		}
	}
}
