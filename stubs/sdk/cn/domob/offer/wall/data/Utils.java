// Stand-in for the Domob offer-wall SDK's helpers.
package cn.domob.offer.wall.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** A view intent for the uri if some activity handles it, else null. */
	public static Intent resolveIntent(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			return null;
		}
		return intent;
	}
}
