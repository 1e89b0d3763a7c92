// Stand-in for the Domob offer-wall SDK's local record.
// The user's appeal e-mail and the offers clicked or downloaded, kept in preferences and handed to
// the appeal form.
package cn.domob.offer.wall.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferWallManager {
	private static OfferWallManager instance = new OfferWallManager();

	public static OfferWallManager getInstance() {
		return instance;
	}

	public void saveEmail(Context context, String email) {
		DomobOfferWallManager.prefs(context).edit().putString("email", email).commit();
	}

	/** {"email": ..., "offers": {id: {"pkg","url","downloaded","clicked"}}} */
	public JSONObject getOffersJson(Context context) {
		SharedPreferences prefs = DomobOfferWallManager.prefs(context);
		JSONObject result = new JSONObject();
		try {
			result.put("email", prefs.getString("email", ""));
			result.put("offers", new JSONObject(prefs.getString("records", "{}")));
		} catch (JSONException e) {
		}
		return result;
	}

	public void markDownloaded(Context context, String offerId, String pkg) {
		mark(context, offerId, "pkg", pkg, "downloaded");
	}

	public void markClicked(Context context, String offerId, String url) {
		mark(context, offerId, "url", url, "clicked");
	}

	private void mark(Context context, String offerId, String key, String value, String flag) {
		if (offerId == null) {
			return;
		}
		SharedPreferences prefs = DomobOfferWallManager.prefs(context);
		try {
			JSONObject records = new JSONObject(prefs.getString("records", "{}"));
			JSONObject record = records.optJSONObject(offerId);
			if (record == null) {
				record = new JSONObject();
			}
			record.put(key, value);
			record.put(flag, true);
			records.put(offerId, record);
			prefs.edit().putString("records", records.toString()).commit();
		} catch (JSONException e) {
		}
	}
}
