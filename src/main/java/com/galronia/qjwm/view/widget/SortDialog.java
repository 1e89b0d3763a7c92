/*
 * Builds an item-list dialog for one file's info map, titled with its "file_name". The dialog
 * offers two items when the sort key for that entry type ("foldersort" or "filesort") is absent.
 * When the key is present it offers three, and the third label depends on whether the value equals
 * "0". A tap reports the item index and the map through SortDialogItemClickListener.
 */
package com.galronia.qjwm.view.widget;

import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;

public class SortDialog {
	private AlertDialog.Builder builder;
	HashMap<String, Object> fileInfo;
	OnSortSelectedListener listener;
	
	public SortDialog(Context context) {
		builder = new AlertDialog.Builder(context);
	}
	
	public void showSortDialog(final HashMap<String, Object> info) {
		this.fileInfo = info;
		String[] items = null;
		if (info.get("file_type").equals("folder")
				&& info.get("foldersort") == null) {
			items = new String[] { "共享", "不共享" };
		} else if (!info.get("file_type").equals("folder")
				&& info.get("filesort") == null) {
			items = new String[] { "共享", "不共享" };
		} else if (info.get("file_type").equals("folder")) {
			// equals("0") compares objects, so a string "1", or an Integer 0, takes the second
			// choice of third label.
			items = info.get("foldersort").equals("0") ? new String[] { "共享", "不共享", "置顶" }
					: new String[] { "共享", "不共享", "取消置顶" };
		} else {
			items = info.get("filesort").equals("0") ? new String[] { "共享", "不共享", "置顶" }
					: new String[] { "共享", "不共享", "取消置顶" };
		}
		builder.setItems(items, new SortDialogItemClickListener(this));

		builder.setTitle((String) info.get("file_name"));
		builder.show();
	}

	public void setOnSortSelectedListener(OnSortSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnSortSelectedListener {
		public void onSortSelected(int index,
				HashMap<String, Object> fileInfo);
	}
}
