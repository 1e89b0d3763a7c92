/*
 * Lists local files, each stored as a File under "file" in a map, as rows with an icon, a name,
 * detail text and a select button. Plain files show an icon chosen from their extension, their
 * formatted size and a visible select button. Directories show a folder icon, their entry count
 * and a hidden select button. The button image follows the row's "selectstatus", and
 * FileClickListener forwards taps to the select listener.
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

/**
 * 本地文件列表
 * 
 * 
 */
public class FileListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	ArrayList<HashMap<String, Object>> items;
	/**
	 * Uses FileSelectAdapter's listener type and is package-visible so FileClickListener can call
	 * it.
	 */
	FileSelectAdapter.OnItemSelectListener listener;
	private int mode = 0;

	public FileListAdapter(Context context,
			ArrayList<HashMap<String, Object>> items) {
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (listener != null) {
			holder.selectBtn.setOnClickListener(new FileClickListener(this,
					position));
		}
		// Each map must hold a File under "file" and a "selectstatus" value whose text parses as
		// an integer.
		File file = (File) items.get(position).get("file");
		if (items.size() > 0) {
			if (!file.isDirectory()) {
				holder.icon.setImageResource(FileUtil
						.getIconRes(getExtension(file)));
				holder.selectBtn.setVisibility(View.VISIBLE);

				holder.info.setText(FileUtil.formatSize(file.length()));
			} else {
				holder.icon.setImageResource(FileUtil
						.getIconRes("folder"));
				holder.selectBtn.setVisibility(View.INVISIBLE);
				// listFiles returns null when the directory cannot be read, and the row then shows
				// the fallback text instead of a count.
				if (file.listFiles() != null) {
					holder.info.setText(file.listFiles().length + "项");
				} else
					holder.info.setText("禁止访问");
			}
			holder.name.setText(file.getName());
			holder.selectBtn.setImageResource(selectIconRes(Integer
					.parseInt(items.get(position).get("selectstatus").toString())));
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

	public void setOnSelectListener(FileSelectAdapter.OnItemSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes the text after the last dot and lowercases it; a name with no dot yields the whole
	 * name, since lastIndexOf returns -1 and the substring starts at 0. So "Notes.TXT" gives "txt"
	 * and "README" gives "readme".
	 */
	private String getExtension(File file) {
		String name = file.getName();
		return name.substring(
				name.lastIndexOf(".") + 1, name.length()).toLowerCase();
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView info;
		ImageView selectBtn;
	}

}
