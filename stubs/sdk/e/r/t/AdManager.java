// Stand-in for the YouMi SDK's set-up entry: keeps the app id, secret and data-collection flag.
package e.r.t;

import android.content.Context;

/**
 * A different application context yields a fresh instance, dropping values stored through init and
 * setUserDataCollect.
 */
public class AdManager {
	private static AdManager instance;
	private Context context;
	private String appId;
	private String appSecret;
	private boolean testMode;
	private boolean userDataCollect;

	private AdManager(Context context) {
		this.context = context;
	}

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AdManager(context.getApplicationContext());
		}
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
		this.appId = appId;
		this.appSecret = appSecret;
		this.testMode = testMode;
	}

	public void setUserDataCollect(boolean collect) {
		this.userDataCollect = collect;
	}
}
