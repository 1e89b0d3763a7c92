/*
 * Binds HashMap rows to friend_frienddynamic_item views and reuses inflated views through a
 * ViewHolder stored as the view's tag. Each row supplies "filename", "event" and "date" strings,
 * plus an "icon" code that selects a background drawable. Codes 1 to 7 map to photo, document,
 * video, music, file, app and file icons, so codes 5 and 7 share one drawable.
 */
package com.galronia.qjwm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galronia.qjwm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DynamicListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> items;

	public DynamicListAdapter(Context context,
			ArrayList<HashMap<String, Object>> data) {
		this.inflater = LayoutInflater.from(context);
		this.items = data;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates its layout and looks up its child views once. A recycled row gets its
		// holder back from the tag, so findViewById runs only on inflation.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.friend_frienddynamic_item, null);
			holder.userName = (TextView) convertView.findViewById(R.id.username);
			holder.title = (TextView) convertView.findViewById(R.id.name);
			holder.event = (TextView) convertView.findViewById(R.id.event);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (items.size() > 0) {
			// Casts "filename", "event" and "date" to String, so each value must be a String or
			// null; any other type throws ClassCastException.
			holder.title.setText((String) items.get(position).get("filename"));
			holder.event.setText((String) items.get(position).get("event"));
			holder.date.setText((String) items.get(position).get("date"));
			// The value goes through String.valueOf and then Integer.valueOf, so either an Integer
			// or a numeric String works; for example, "3" becomes 3 and selects the video icon. A
			// null becomes "null" and throws NumberFormatException. A code outside 1 to 7 leaves
			// the background unchanged, so a recycled view keeps the previous row's icon.
			switch(Integer.valueOf(String.valueOf(items.get(position).get("icon")))){
			case 1:
    			holder.icon.setBackgroundResource(R.drawable.icon_lastdynamic_photo);
    			break;
			case 2:
			    holder.icon.setBackgroundResource(R.drawable.icon_lastdynamic_document);
			    break;
			case 3:
			    holder.icon.setBackgroundResource(R.drawable.icon_lastdynamic_video);
			    break;
			case 4:
			    holder.icon.setBackgroundResource(R.drawable.icon_lastdynamic_music);
			    break;
			case 5:
			    holder.icon.setBackgroundResource(R.drawable.icon_lastdynamic_file);
			    break;
			case 6:
                holder.icon.setBackgroundResource(R.drawable.icon_lastdynamic_app);
                break;
			case 7:
                holder.icon.setBackgroundResource(R.drawable.icon_lastdynamic_file);
                break;
			}
		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so that rebinding skips findViewById.
	 */
	class ViewHolder {
		TextView userName;
		TextView title;
		TextView event;
		TextView date;
		ImageView icon;
	}

}
