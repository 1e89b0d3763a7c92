/*
 * Base for the request classes: subclasses submit Runnable tasks to one static thread pool, and
 * each task hands the server's JSON reply to one of the handle methods here. Those methods read
 * the "ret" field and send an android Message through the MessageHub given to the constructor. "0"
 * forwards the whole JSON under the caller's code, and "10002" forwards the msg field under code
 * 16. The methods differ in whether other ret values map to code 2 and whether the request map
 * rides along in a Bundle.
 */
package com.galronia.qjwm.request;

import android.os.Bundle;
import android.os.Message;

import com.galronia.qjwm.view.MessageHub;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {
	/**
	 * Shared by every subclass and created by the first constructor call; with a fixed pool of 5
	 * threads, a sixth queued task waits until one of the five finishes.
	 */
	protected static ExecutorService executor;
	protected MessageHub handler;
	BaseRequest(MessageHub handler) {
		this.handler = handler;
		if (executor == null) {
			executor = Executors.newFixedThreadPool(5);
		}
	}
	protected void handleResult(JSONObject obj, int what) {
		Message message = new Message();
		try {
			if (obj.getString("ret").equals("0")) {
				message.what = what;
				message.obj = obj;
			} else if (obj.getString("ret").equals("10002")) {
				message.what = 16;
				message.obj = obj.get("msg");
			} else {
				message.what = 2;
				message.obj = obj.get("msg");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		handler.sendMessage(message);
	}
	protected void handleResultWithParams(JSONObject obj,
			HashMap<String, String> map, int what) {
		Message message = new Message();
		try {
			if (obj.getString("ret").equals("0")) {
				message.what = what;
				message.obj = obj;
				Bundle bundle = new Bundle();
				// HashMap is Serializable, so the whole request map travels under the key "param"
				// alongside the reply.
				bundle.putSerializable("param", map);
				message.setData(bundle);
			} else if (obj.getString("ret").equals("10002")) {
				message.what = 16;
				message.obj = obj.get("msg");
			} else {
				message.what = 2;
				message.obj = obj.get("msg");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		handler.sendMessage(message);
	}
	protected void handleOkOnlyWithParams(JSONObject obj,
			HashMap<String, String> map, int what) {
		Message message = new Message();
		try {
			if (obj.getString("ret").equals("0")) {
				message.what = what;
				message.obj = obj;
				Bundle bundle = new Bundle();
				bundle.putSerializable("param", map);
				message.setData(bundle);
			} else if (obj.getString("ret").equals("10002")) {
				message.what = 16;
				message.obj = obj.get("msg");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		handler.sendMessage(message);
	}

	/**
	 * Like handleResult but with no branch for other ret values, so those replies send a message
	 * whose what and obj keep their defaults.
	 */
	protected void handleOkOnly(JSONObject obj, int what) {
		Message message = new Message();
		try {
			if (obj.getString("ret").equals("0")) {
				message.what = what;
				message.obj = obj;

			} else if (obj.getString("ret").equals("10002")) {
				message.what = 16;
				message.obj = obj.get("msg");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		handler.sendMessage(message);
	}
}
