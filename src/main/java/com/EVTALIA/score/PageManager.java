/*
 * Appends the next page of offerwall items, parsed from a JSON reply, to the "more" list adapter
 * and then refreshes the list. The most recently constructed instance is kept in a static field
 * and reached through getInstance. page counts the pages loaded so far.
 */
package com.EVTALIA.score;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "更多"列表的翻页: 把下一页的数据加到列表里
 */
public class PageManager {
	private static PageManager sInstance;
	private Context context;
	private MoreScoreListAdapter adapter;
	private int page;
	private List items;

	public PageManager(Context context, MoreScoreListAdapter adapter, int page, List items) {
		this.context = context;
		this.adapter = adapter;
		this.page = page;
		this.items = items;
		// Each new instance replaces the previous one, and getInstance returns null until the
		// first instance is built.
		sInstance = this;
	}

	public static PageManager getInstance() {
		return sInstance;
	}

	/**
	 * 解析下一页数据
	 */
	public void handleResponse(String result) {
		try {
			// A byte order mark in front of the JSON would make parsing fail, so it is stripped
			// first.
			JSONObject json = new JSONObject(ScoreListView.stripBom(result));
			JSONArray list = json.getJSONArray("scorelist");
			int length = list.length();
			// An empty list means there are no more pages. page stays the same, so the same page
			// can be requested again.
			if (length == 0) {
				Toast.makeText(context, "别划了,真没有了!", Toast.LENGTH_SHORT).show();
				return;
			}
			for (int i = 0; i < length; i++) {
				JSONObject obj = list.getJSONObject(i);
				ScoreItem item = new ScoreItem();
				item.setTitle(obj.getString("title"));
				item.setImage(obj.getString("img"));
				item.setUrl(obj.getString("url"));
				item.setAppName(obj.getString("appname"));
				// score arrives as a string. A non-numeric value throws NumberFormatException,
				// which the JSONException catch below does not handle.
				item.setScore(Double.parseDouble(obj.getString("score")));
				item.setDesc1(obj.getString("desc1"));
				item.setDesc2(obj.getString("desc2"));
				item.setDesc3(obj.getString("desc3"));
				item.setKey(obj.getString("key"));
				item.setScName(obj.getString("scname"));
				// Items are added one at a time. If a later entry lacks a key, the items already
				// added stay in the list, but the page increment and the refresh are skipped.
				adapter.addItem(item);
			}
			page++;
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
