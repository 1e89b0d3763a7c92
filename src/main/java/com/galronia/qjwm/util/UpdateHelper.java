/*
 * Shows the update dialog built from a server JSON reply and, on confirm, starts AppUpdateService
 * with the download address kept in a static field between the two calls.
 */
package com.galronia.qjwm.util;

import android.content.Context;
import android.content.Intent;

import com.galronia.qjwm.R;
import com.galronia.qjwm.service.AppUpdateService;
import com.galronia.qjwm.view.widget.UpdateInfoDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHelper {
	private static String apkUrl;

	public static void showUpdateDialog(Context context, JSONObject json) {
		String version = "";
		String info = "";
		// getString throws on a missing key and skips the remaining reads: without "version",
		// apkUrl keeps its previous value and info keeps its initial value.
		try {
			version = json.getString("version");
			apkUrl = json.getString("address");
			info = json.getString("info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UpdateInfoDialog dlg = new UpdateInfoDialog(context);
		dlg.setWhatsNew(info);
		dlg.setDialogListener(new UpdateDialogListener(context, dlg));
		dlg.show();
	}

	public static void startUpdateService(Context context) {
		Intent updateIntent = new Intent(context, AppUpdateService.class);
		updateIntent.putExtra("titleId", R.string.app_name);
		updateIntent.putExtra("appname",
				"");
		updateIntent.putExtra("downurl", apkUrl);
		context.startService(updateIntent);
	}

}
