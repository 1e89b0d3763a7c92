package com.galronia.qjwm.api;

import com.galronia.qjwm.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signed JSON calls to the API server. The parameters, with the fields FileUtil.buildSignedParams
 * adds and its sign, go as a form-encoded POST body; the reply body is parsed as one JSON object.
 * It never returns null: a failed call gives ret "-1" with a msg, which the requests show as an
 * error.
 */
public class AuthApi {

	public AuthApi() {
	}

	public JSONObject requestJson(String url, Map<String, String> params,
			boolean needSession) {
		HttpURLConnection con = null;
		try {
			HashMap<String, String> map = new HashMap<String, String>(params);
			String signed = FileUtil.buildSignedParams(map, needSession);
			map.put("sign", signed.substring(signed.lastIndexOf("sign=") + 5));
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(20000);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			con.setFixedLengthStreamingMode(data.length);
			OutputStream out = con.getOutputStream();
			out.write(data);
			out.close();
			InputStream in = con.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			return new JSONObject(bytes.toString("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		JSONObject failure = new JSONObject();
		try {
			failure.put("ret", "-1");
			failure.put("msg", "网络连接失败");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return failure;
	}
}
