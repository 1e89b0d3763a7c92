package com.galronia.qjwm.api.contacts;

import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the changed contacts (.contactvcf, vCards) as multipart field "file0". uid and the
 * dot-joined deleted raw contact ids travel in the signed query, as FileUploader sends its
 * parameters. Returns the server's JSON, or ret "30013" when the upload fails; never null.
 */
public class ContactsBackupApi {
	private static final String backupUrl = FileUtil.apiUrl + "contacts/contactsbackup";

	public ContactsBackupApi() {
	}

	public JSONObject uploadBackup(File vcf, String deletedIds) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", UserSession.getInstance().getUid());
			map.put("deletedids", deletedIds);
			URL url = new URL(backupUrl + FileUtil.buildSignedParams(map, true));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setConnectTimeout(10000);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			String boundary = "---------7d4a6d158c9";
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ds.write(("--" + boundary + "\r\nContent-Disposition: form-data;name=\"file0\";filename=\""
					+ vcf.getName() + "\"\r\nContent-Type:application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(vcf);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			in.close();
			ds.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			ds.flush();
			ds.close();
			InputStream response = con.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while ((length = response.read(buffer)) != -1) {
				bytes.write(buffer, 0, length);
			}
			response.close();
			return new JSONObject(bytes.toString("UTF-8"));
		} catch (Exception e) {
			// Also reached when vcf is null (no SD card).
			e.printStackTrace();
		}
		JSONObject failure = new JSONObject();
		try {
			failure.put("ret", "30013");
			failure.put("msg", "上传失败");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return failure;
	}
}
