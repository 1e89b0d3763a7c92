package com.galronia.qjwm.view.activity.common;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Receives the scanned files (obj) for the upload type (what), fills both tabs with them, then asks
 * the server which files of that type it already holds (answer: what 3, markUploaded).
 */
class UploadFileSelectorHandler extends Handler {
	final UploadFileSelector selector;

	UploadFileSelectorHandler(UploadFileSelector selector) {
		this.selector = selector;
	}

	@Override
	public void handleMessage(Message msg) {
		List<File> files = (List<File>) msg.obj;
		selector.allFiles.clear();
		selector.notUploadFiles.clear();
		for (int i = 0; i < files.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("file", files.get(i));
			map.put("selectstatus", 0);
			map.put("uploadstatus", 0);
			selector.allFiles.add(map);
			selector.notUploadFiles.add(map);
		}
		selector.updateTabCounts(selector.notUploadFiles.size(), selector.allFiles.size());
		selector.adapter.notifyDataSetChanged();
		selector.dismissDialog();
		selector.fileRequest.fetchFileList(String.valueOf(msg.what));
	}
}
