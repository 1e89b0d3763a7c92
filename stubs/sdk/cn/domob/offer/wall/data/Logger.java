// Stand-in for the Domob offer-wall SDK's logger, over android.util.Log.
package cn.domob.offer.wall.data;

import android.util.Log;

public class Logger {
	private String tag;

	public Logger(String tag) {
		this.tag = tag;
	}

	public void info(String msg) {
		Log.i(tag, msg);
	}

	public void warn(String msg) {
		Log.w(tag, msg);
	}

	public void error(Exception e) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
