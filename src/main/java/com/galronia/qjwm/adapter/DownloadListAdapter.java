/*
 * Renders download entries, each a map, as rows with a type icon, name, total size, status text
 * and progress bar. getView turns "downloadedsize" and "filesize" into a percentage and picks the
 * status label and color from the integer under "status". When a delete listener is set, each
 * bound row's delete image gets a DownloadClickListener that reports the row position through
 * OnItemDeleteListener.
 */
package com.galronia.qjwm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.util.FileUtil;

import java.util.HashMap;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HashMap<String, Object>> items;
	/**
	 * Package-visible for DownloadClickListener; null until setOnDeleteListener runs, and then no
	 * delete handler is attached.
	 */
	OnItemDeleteListener listener;

	public DownloadListAdapter(Context context,
			List<HashMap<String, Object>> items) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_file_down_list, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.file_down_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.file_down_name);
			holder.size = (TextView) convertView
					.findViewById(R.id.file_down_size);
			holder.speed = (TextView) convertView
					.findViewById(R.id.file_down_speed);
			holder.deleteBtn = (ImageView) convertView
					.findViewById(R.id.delete_image);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.file_down_bar);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (items.size() > 0) {
			HashMap<String, Object> map = items.get(position);
			// Both sizes must be stored as Long objects; an Integer or a missing value makes the
			// cast or unboxing throw.
			long fileSize = (Long) map.get("filesize");
			long downloadedSize = (Long) map.get("downloadedsize");
			int progress = 0;
			// A zero file size leaves progress at 0 to avoid dividing by zero; otherwise 512 of
			// 2048 bytes gives 512 * 100 / 2048 = 25.
			if (fileSize != 0) {
				progress = (int) (downloadedSize * 100 / fileSize);
			}
			String filename = (String) map.get("filename");
			holder.icon.setImageResource(FileUtil.getIconRes(FileUtil
					.getExtension(filename)));
			holder.name.setText(filename);
			holder.size.setText(FileUtil.formatSize(fileSize));

			// Status 0, 2, 3 and 4 each get a fixed label and color; any other value, including 1,
			// shows the computed percentage, and the progress bar is updated in every case.
			if ((Integer) items.get(position).get("status") == 0) {
				holder.speed.setTextColor(0xFF55FF55);
				holder.speed.setText("准备下载");
			} else if ((Integer) items.get(position).get("status") == 2) {
				holder.speed.setTextColor(0xFF009000);
				holder.speed.setText("下载完成");
			} else if ((Integer) items.get(position).get("status") == 3) {
				holder.speed.setTextColor(0xFFFF2222);
				holder.speed.setText("下载失败");
			} else if ((Integer) items.get(position).get("status") == 4) {
				holder.speed.setTextColor(0xFFFF2222);
				holder.speed.setText("文件不存在");
			} else {
				holder.speed.setTextColor(0xFF67686D);
				holder.speed.setText(progress + "%");
			}

			holder.progressBar.setProgress(progress);
		}

		if (listener != null) {
			holder.deleteBtn.setOnClickListener(new DownloadClickListener(this,
					position));
		}

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView size;
		TextView speed;
		ImageView deleteBtn;
		ProgressBar progressBar;
	}

	public interface OnItemDeleteListener {
		void onDownloadDeleteClick(int position);
	}

	public void setOnDeleteListener(OnItemDeleteListener listener) {
		this.listener = listener;
	}

}
