/*
 * Binds offer rows that hold an "icon" resource id, a "name" and an "info" text to
 * offerwall_offerwal_list_item views, reusing inflated views through a ViewHolder tag.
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

public class OfferwallAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> items;
	
	/**当前选中的位置*/
	private int selectedIndex = 0;
	
	public OfferwallAdapter(Context context,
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Looks up the three child views only when a new row is inflated; recycled rows get them
		// back from the tag.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.offerwall_offerwal_list_item, null);
			
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.file_name);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (items.size() > 0) {
			// "icon" must be stored as an Integer drawable resource id: another type throws
			// ClassCastException, and a null throws NullPointerException when unboxed.
			holder.icon.setImageResource((Integer)items.get(position).get("icon"));
			// name and info go through toString, so any non-null value displays, but a missing key
			// throws NullPointerException.
			holder.name.setText(items.get(position).get("name").toString());
			holder.info.setText(items.get(position).get("info").toString());
		}
		
		return convertView;
	}

	/**
	 * Caches the icon and the two text views of one inflated row.
	 */
	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView info;
	}

}
