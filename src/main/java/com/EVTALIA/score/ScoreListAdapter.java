/*
 * Backs an offerwall list in which each item gets one row view. The row is built the first time it
 * is requested and returned again on every later request; its text comes from the item, and its
 * icon is handed to ImageLoader. Items are added through addItem, and the caller then calls
 * notifyDataSetChanged.
 */
package com.EVTALIA.score;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分墙列表的适配器，每行是一个ApkDownloadView
 */
public class ScoreListAdapter extends BaseAdapter {
	private List items;
	private Context context;
	private ImageLoader imageLoader;
	// 每个条目只建一次行视图，滚动时下载进度不丢失
	private Map<ScoreItem, View> rows = new HashMap<ScoreItem, View>();

	public ScoreListAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
		this.imageLoader = new ImageLoader(context);
	}

	public void addItem(ScoreItem item) {
		items.add(item);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScoreItem item = (ScoreItem) items.get(position);
		// convertView is ignored. Rows are looked up by item using ScoreItem's equals and
		// hashCode, so each item keeps one view for as long as the adapter lives.
		View row = rows.get(item);
		if (row == null) {
			ApkDownloadView holder = new ApkDownloadView(context, item);
			holder.nameText.setText(item.getTitle());
			holder.sizeText.setText(item.getDesc1());
			holder.titleText.setText(item.getDesc2());
			// The score is truncated to an int. Example: 12.9 with scName "金币" shows "+12金币".
			holder.actionText.setText("+" + (int) item.getScore() + item.getScName());
			imageLoader.display(item.getImage(), holder.iconView);
			row = holder.getRootView();
			rows.put(item, row);
		}
		return row;
	}
}
