/*
 * Binds referral record maps to rows from the record_referrerlist_item layout, showing a user
 * name, a date formatted as yyyy/MM/dd, and one amount prefixed with the ￥ sign. Row views are
 * recycled through a ViewHolder stored in the view tag.
 */
package com.galronia.qjwm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.util.DateFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ReferrerRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> records;
	private DecimalFormat amountFormat;

	public ReferrerRecordAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
		inflater = LayoutInflater.from(context);
		records = items;
		amountFormat = new DecimalFormat();
		amountFormat.applyPattern("0.00");
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A recycled row comes back with its saved holder, so the layout lookups run only once per
		// inflated view.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.record_referrerlist_item, null);
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each map needs "username", "date" and "money"; a missing one throws NullPointerException
		// on toString.
		if (records.size() > 0) {
			holder.username.setText(records.get(position).get("username").toString());
			holder.date.setText(DateFormatter.formatTimestamp(records.get(position).get("date").toString(),
					"yyyy/MM/dd"));
			// The amount is shown as its raw text, so 3 stored as an Integer appears as "￥ 3".
			holder.money.setText("￥ " + records.get(position).get("money").toString());
		}

		return convertView;
	}

	class ViewHolder {
		TextView username;
		TextView money;
		TextView date;
	}

}
