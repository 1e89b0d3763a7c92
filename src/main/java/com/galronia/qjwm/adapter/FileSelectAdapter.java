/*
 * Shows file entries described only by map values rather than File objects, and defines
 * OnItemSelectListener, the select callback the other file adapters reuse. Each row shows a type
 * icon, a name, info text, a checkbox image chosen from "selectstatus", and a gxstate image whose
 * visibility follows the "status" string. When a listener is set, taps on the select area go
 * through FileSelectClickListener. selectMode is only stored and returned here.
 */
package com.galronia.qjwm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FileSelectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Package-visible so FileSelectClickListener can read each row's select status.
	 */
	ArrayList<HashMap<String, Object>> items;

	OnItemSelectListener listener;
	private int selectMode;

	public FileSelectAdapter(Context context,
			ArrayList<HashMap<String, Object>> items) {
		selectMode = 0;
		inflater = LayoutInflater.from(context);
		this.items = items;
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
			convertView = inflater.inflate(R.layout.file_filelist_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
			holder.name = (TextView) convertView.findViewById(R.id.file_name);
			holder.info = (TextView) convertView.findViewById(R.id.file_info);
			holder.selectBtn = (ImageView) convertView
					.findViewById(R.id.select_btn);
			holder.gxState = (ImageView) convertView.findViewById(R.id.gxstate);
			holder.selectLayout = (LinearLayout) convertView
					.findViewById(R.id.select_btn_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (listener != null) {
			// The click target is the surrounding select layout, not the button image alone, so a
			// tap anywhere in that area counts.
			holder.selectLayout.setOnClickListener(new FileSelectClickListener(
					this, position));
		}

		if (items.size() > 0) {
			// Every value here goes through toString, so a missing key throws
			// NullPointerException; "selectstatus" must also parse as an integer.
			holder.icon.setImageResource(FileUtil.getIconRes(items.get(position).get("file_type").toString()));
			holder.name.setText(items.get(position).get("file_name").toString());
			holder.info.setText(items.get(position).get("file_info").toString());
			holder.selectBtn.setImageResource(selectIconRes(Integer
					.parseInt(items.get(position).get("selectstatus")
							.toString())));
			// Status "1" hides the gxstate image; "2" and every other string show it. The value
			// must be a String, and a missing one throws on equals.
			if (((String)items.get(position).get("status")).equals("1")){
				holder.gxState.setVisibility(View.GONE);
			} else if (((String)items.get(position).get("status")).equals("2")){
				holder.gxState.setVisibility(View.VISIBLE);
			} else {
				holder.gxState.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	// 1: unchecked, 2: checked, anything else: plain multiselect button
	private int selectIconRes(int selectStatus) {
		int resid = R.drawable.btn_multiselect;
		switch (selectStatus) {
		case 1:
			resid = R.drawable.checkbox_unchecked;
			break;
		case 2:
			resid = R.drawable.checkbox_checked;
			break;
		}
		return resid;
	}

	public void setOnSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView info;
		ImageView selectBtn;
		ImageView gxState;
		LinearLayout selectLayout;
	}

	/**
	 * Receives the row position and the select status that row held when it was tapped.
	 */
	public interface OnItemSelectListener {
		public void onSelect(int position, int selectStatus);
	}

	public int getSelectMode() {
		return selectMode;
	}

	public void setSelectMode(int selectMode) {
		this.selectMode = selectMode;
	}

}
