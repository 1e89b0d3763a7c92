package com.galronia.qjwm.api.contacts;

import android.os.Environment;

import com.galronia.qjwm.api.AuthApi;
import com.galronia.qjwm.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the cloud contacts with the given dot-joined ids and saves their vCards (the reply's
 * "vcf" text) to 7958/backup.vcf on the external storage, where ContactSync reads them. Returns
 * ret "0", or the server's error; never null.
 */
public class ContactsVcardApi {
	private static final String vcardUrl = FileUtil.apiUrl + "contacts/contactsvcard";
	private AuthApi client = new AuthApi();

	public ContactsVcardApi() {
	}

	public JSONObject downloadVcard(String uid, String ids) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("ids", ids);
		JSONObject reply = client.requestJson(vcardUrl, map, true);
		if (!"0".equals(reply.optString("ret"))) {
			return reply;
		}
		JSONObject result = new JSONObject();
		try {
			File dir = new File(Environment.getExternalStorageDirectory() + FileUtil.appDir);
			dir.mkdirs();
			OutputStreamWriter out = new OutputStreamWriter(
					new FileOutputStream(new File(dir, "backup.vcf")), "UTF-8");
			out.write(reply.optString("vcf"));
			out.close();
			result.put("ret", "0");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				result.put("ret", "-1");
				result.put("msg", "联系人保存失败");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return result;
	}
}
