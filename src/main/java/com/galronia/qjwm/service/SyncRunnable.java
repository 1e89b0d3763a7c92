/*
 * Uploads each not-yet-synced file of every pending media group to the album named after that
 * group, recording each success in MediaStatePrefs so later runs skip it. The service's static
 * pendingFolders list is emptied and isRunning reset only after all groups have been walked.
 */
package com.galronia.qjwm.service;

import com.galronia.qjwm.api.FileUploader;
import com.galronia.qjwm.util.MediaStatePrefs;
import com.galronia.qjwm.util.model.MediaGroup;
import com.galronia.qjwm.util.model.MediaGroup.GroupItem;

import java.io.File;
import java.util.List;

class SyncRunnable implements Runnable {
	final SyncMeidasService service;

	SyncRunnable(SyncMeidasService service) {
		this.service = service;
	}

	@Override
	public void run() {
		for (int y = 0; y < SyncMeidasService.pendingFolders.size(); y++) {
			service.isRunning = true; // 正在上传
			MediaGroup currentUploadGroup = SyncMeidasService.pendingFolders
					.get(y);
			// 获取当前上传组
			List<GroupItem> fileList = currentUploadGroup.getItems();
			// 获取当前上传组中的文件列表
			String album = currentUploadGroup.getName();
			// 获取当前上传组的专辑名称
			for (int i = 0; i < fileList.size(); i++) {
				// 如果还没上传成功，则启动上传
				if (MediaStatePrefs.getInstance(service).getBoolean(
						fileList.get(i).uri) == false) {
					// A non-zero result leaves the flag false, so the file is tried again on the
					// next run.
					int result = new FileUploader().uploadAndGetCode(new File(
							fileList.get(i).uri), album);
					if (result == 0) {
						MediaStatePrefs.getInstance(service).putBoolean(
								fileList.get(i).uri, true);
						System.out.println("----------->filename: "
								+ fileList.get(i).uri);
					}
				}

			}
		}
		SyncMeidasService.pendingFolders.clear();
		service.isRunning = false;
	}

}
