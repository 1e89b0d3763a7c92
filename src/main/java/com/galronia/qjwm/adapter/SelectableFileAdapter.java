/*
 * Lists plain files held as File objects under "file", showing an extension-based icon, the name,
 * the formatted size and a checkbox image driven by "selectstatus". Taps on the select button go
 * through SelectableFileClickListener to the shared FileSelectAdapter.OnItemSelectListener, with
 * the row position and its current status. Unlike FileListAdapter, it makes no directory check, so
 * every entry is shown as a file.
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
import com.galronia.qjwm.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SelectableFileAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	ArrayList<HashMap<String, Object>> items;
	FileSelectAdapter.OnItemSelectListener listener;
	private int selectMode;

	public SelectableFileAdapter(Context context,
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
		// Always returns null, so callers cannot get the row map through getItem and must use the
		// list they passed in.
		return null;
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
			holder.selectBtn = (ImageView) convertView
					.findViewById(R.id.select_btn);
			holder.info = (TextView) convertView.findViewById(R.id.file_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is attached at bind time, so rows already on screen pick up a new listener
		// only when they are bound again.
		if (listener != null) {
			holder.selectBtn.setOnClickListener(new SelectableFileClickListener(
					this, position));
		}

		if (items.size() > 0) {
			File file = (File) items.get(position).get("file");
			holder.icon.setImageResource(FileUtil.getIconRes(FileUtil
					.getExtension(file.getName())));
			holder.name.setText(file.getName());
			holder.selectBtn.setImageResource(selectIconRes(Integer
					.parseInt(items.get(position).get("selectstatus").toString())));
			holder.info.setText(FileUtil.formatSize(file.length()));
		}

		return convertView;
	}

	public void setOnSelectListener(FileSelectAdapter.OnItemSelectListener listener) {
		this.listener = listener;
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

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView info;
		ImageView selectBtn;
	}

}
