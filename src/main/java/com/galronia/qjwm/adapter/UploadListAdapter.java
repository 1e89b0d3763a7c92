/*
 * Binds upload queue rows to item_file_upload_list views. Each row holds a File under "file", a
 * Long "uploadedsize" and an Integer "status". The icon comes from the file name's extension, and
 * the size is File.length formatted by FileUtil. Known status codes show a coloured label; any
 * other code shows the upload percentage. The progress bar is filled from uploadedsize and the
 * file length whatever the status. Delete clicks reach OnDeleteClickListener through
 * DeleteClickListener, with the row position.
 */
package com.galronia.qjwm.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class UploadListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HashMap<String, Object>> items;
	/**
	 * Package-visible because DeleteClickListener reads it when the delete button is clicked.
	 */
	OnDeleteClickListener deleteClickListener;
	
	public UploadListAdapter(Context context, List<HashMap<String, Object>> items) {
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
		// The position is used as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_file_upload_list,
					null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.file_down_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.file_down_name);
			holder.size = (TextView) convertView
					.findViewById(R.id.file_down_size);
			holder.speed = (TextView) convertView
					.findViewById(R.id.file_down_speed);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.file_down_bar);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (items.size() > 0) {
			File file = (File) items.get(position).get("file");
			// File.length reads the file's current size on each bind; for a missing file it
			// returns 0, and both the label and the bar then show 100%.
			long size = file.length();
			// Must be stored as a Long: an Integer throws ClassCastException, and a null throws
			// NullPointerException when unboxed.
			long uploadedSize = (Long)items.get(position).get("uploadedsize");
			// 设置文件图标
			holder.icon.setImageResource(FileUtil.getIconRes(FileUtil.getExtension(file.getName())));
			holder.name.setText(file.getName());
			holder.size.setText(FileUtil.formatSize(size));
			// Status codes: -1 waiting, 1 finished, 2 fast-complete, 3 upload forbidden, 4 failed,
			// 5 same-name file; any other value, such as 0, falls through to the percentage
			// display. Each access unboxes, so status must be a non-null Integer.
			if((Integer)items.get(position).get("status") == -1) {
				holder.speed.setTextColor(Color.rgb(85, 255, 85));
				holder.speed.setText("等待上传");
			} else if((Integer)items.get(position).get("status") == 1) {
				holder.speed.setTextColor(Color.rgb(0, 144, 0));
				holder.speed.setText("上传完成");
			} else if((Integer)items.get(position).get("status") == 2) {
				holder.speed.setTextColor(Color.rgb(0, 144, 0));
				holder.speed.setText("急速完成");
			} else if((Integer)items.get(position).get("status") == 3) {
				holder.speed.setTextColor(Color.rgb(255, 34, 34));
				holder.speed.setText("禁止上传");
			} else if((Integer)items.get(position).get("status") == 4) {
				holder.speed.setTextColor(Color.rgb(255, 34, 34));
				holder.speed.setText("失败");
			} else if((Integer)items.get(position).get("status") == 5) {
				holder.speed.setTextColor(Color.rgb(255, 34, 34));
				holder.speed.setText("同名文件");
			}else{
				holder.speed.setTextColor(Color.rgb(103, 104, 109));
				if(size != 0){
					// Multiplying before dividing, in long arithmetic, keeps the integer result
					// accurate without int overflow on large files. The result is truncated: 512
					// of 2048 gives 51200/2048 = 25%, and 2047 of 2048 gives 99% rather than 100%.
					holder.speed.setText(new StringBuilder().append((int)(uploadedSize*100/size)).append("%").toString());
				}else{
					// A zero-length file counts as fully uploaded, which avoids division by zero.
					holder.speed.setText(new StringBuilder().append("100%").toString());
				}
			}
			// Uses the same truncated formula as the percentage label and applies it for every
			// status, including the labelled ones.
			holder.progressBar.setProgress(size != 0 ? (int)(uploadedSize*100/size) : 100);
		}
		if (deleteClickListener != null) {
			// A new listener is created on each bind so that a recycled row reports its current
			// position.
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		}
		return convertView;
	}
	
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // DataSetObservable rejects a null observer with IllegalArgumentException, so a null
        // passed in here is ignored instead.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
    
    public void setDeleteClickListener(OnDeleteClickListener listener) {
		this.deleteClickListener = listener;
	}
    
    public interface OnDeleteClickListener {
    	public void onDeleteClick(int pos);
    }

	/**
	 * Caches the child views of one inflated row, including the progress bar and the delete
	 * button.
	 */
	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView size;
		TextView speed;
		ImageView deleteButton;
		ProgressBar progressBar;
	}

}
