/*
 * Binds file search results, each held in a HashMap, to file_filesearch_item rows showing a type
 * icon, name, update time and size. The icon resource comes from FileUtil.getIconRes, applied to
 * the row's "filetype" string. When an item listener is set, each bind attaches a new
 * FileItemClickListener to the download button so the current row position is reported. The
 * listener field is package-visible because FileItemClickListener reads it when a click happens.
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

import java.util.ArrayList;
import java.util.HashMap;

public class FileSearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> items;
	/**
	 * Must be set before rows are bound. Rows bound while it is null get no download handler until
	 * they are bound again, for example after notifyDataSetChanged.
	 */
	OnItemClickListener itemClickListener;

	/**
	 * 文件搜索适配
	 */
	public FileSearchAdapter(Context context,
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
		// Inflates the layout and finds the child views only for a new row; a recycled row gets
		// its cached holder back from the tag.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.file_filesearch_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.image);
			holder.fileName = (TextView) convertView
					.findViewById(R.id.filename);
			holder.updateTime = (TextView) convertView
					.findViewById(R.id.updatetime);
			holder.fileSize = (TextView) convertView
					.findViewById(R.id.filesize);
			holder.downloadButton = (ImageView) convertView.findViewById(R.id.filesearch_download);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (items.size() > 0) {
			// "filetype" is cast to String, so it must be a String or null; whatever
			// FileUtil.getIconRes returns is used directly as an image resource id.
			holder.icon.setImageResource(FileUtil.getIconRes((String) items.get(position).get("filetype")));
			// These three values go through toString, so any non-null type displays, but a missing
			// key throws NullPointerException.
			holder.fileName.setText(items.get(position).get("filename").toString());
			holder.updateTime.setText(items.get(position).get("updatetime").toString());
			holder.fileSize.setText(items.get(position).get("filesize").toString());
			if (itemClickListener != null) {
				// A new listener is created on each bind because a recycled view would otherwise
				// keep the position of the row it showed before.
				holder.downloadButton.setOnClickListener(new FileItemClickListener(this, position));
			}
		}
		return convertView;
	}

	public void setItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface OnItemClickListener {
		public void onDownloadClick(int pos);
	}

	/**
	 * Caches the child views of one inflated row, including the download button that receives the
	 * click listener.
	 */
	class ViewHolder {
		ImageView icon;
		TextView fileName;
		TextView updateTime;
		TextView fileSize;
		ImageView downloadButton;
	}
}
