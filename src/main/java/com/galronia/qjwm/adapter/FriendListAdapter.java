/*
 * Binds friend rows that hold "username", "date" and "money" to friend_friendlist_item views,
 * reusing views through a ViewHolder tag. The date's string form goes to
 * DateFormatter.formatTimestamp with the pattern yyyy/MM/dd. Money is parsed as a double and shown
 * with two decimals between the labels 收入: and 元.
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
import com.galronia.qjwm.util.DateFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class FriendListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> items;
	/**
	 * A single formatter is created in the constructor and shared by every bound row.
	 */
	private DecimalFormat format;

	public FriendListAdapter(Context context,
			ArrayList<HashMap<String, Object>> data) {
		this.inflater = LayoutInflater.from(context);
		this.items = data;
		format = new DecimalFormat();
		// The pattern "0.00" always prints exactly two fraction digits and at least one integer
		// digit. For example, 5 prints as "5.00" and 3.456 rounds to "3.46".
		format.applyPattern("0.00");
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.friend_friendlist_item, null);
			// Finds each child view once per inflation and keeps it in the holder, so recycled
			// rows skip the lookups.
			holder.userName = (TextView) convertView.findViewById(R.id.username);
			holder.amount = (TextView) convertView.findViewById(R.id.money);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.leftIcon =	(ImageView) convertView.findViewById(R.id.left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (items.size() > 0) {
			// Each value is read through toString, so a missing key throws NullPointerException.
			holder.userName.setText(items.get(position).get("username").toString());
			holder.date.setText(DateFormatter.formatTimestamp(items.get(position).get("date").toString(), "yyyy/MM/dd"));
			// The money string must parse as a double, or Double.valueOf throws
			// NumberFormatException. For example, 12.5 displays as "收入:12.50元".
			holder.amount.setText("收入:"+format.format(Double.valueOf(items.get(position).get("money").toString()))+"元");
		}
		return convertView;
	}

	class ViewHolder {
		TextView userName;
		TextView amount;
		TextView date;
        ImageView leftIcon;
	}

}
