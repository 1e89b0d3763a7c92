/*
 * Handles a PreviewDialog's download messages on the thread its Handler was built on. Each message
 * carries a long[] in msg.obj, and the handler acts on the state code in the array's third slot.
 */
package com.galronia.qjwm.view.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galronia.qjwm.util.FileUtil;

class ProgressHandler extends Handler {
	final PreviewDialog dialog;

	ProgressHandler(PreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// {total size, downloaded size, state}
		long[] currentInfo = (long[]) msg.obj;
		// State 0 is ignored. State 1 updates the progress bar, state 2 dismisses the dialog and
		// opens the file, and states 3 to 5 each show a toast and then dismiss.
		if (currentInfo[2] != 0L)
			if (currentInfo[2] == 1L) {
				int progress = 0;
				if (currentInfo[0] != 0L)
					progress = (int) (currentInfo[1] * 100L / currentInfo[0]);
				this.dialog.progressBar.setProgress(progress);
			} else if (currentInfo[2] == 2L) {
				// Dismisses the static instance, which is this handler's dialog unless getInstance
				// has since built another one.
				PreviewDialog.instance.dismiss();
				Intent intent = this.dialog.createOpenIntent(
						this.dialog.filePath, this.dialog.fileName);
				try {
					dialog.getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					FileUtil.showToast(this.dialog.getContext(),
							"您未安装任何打开此类文件的程序", Toast.LENGTH_SHORT);
				}
			} else if (currentInfo[2] == 3L) {
				FileUtil.showToast(this.dialog.getContext(), "下载失败",
						Toast.LENGTH_SHORT);
				PreviewDialog.instance.dismiss();
			} else if (currentInfo[2] == 4L) {
				FileUtil.showToast(this.dialog.getContext(), "文件不存在",
						Toast.LENGTH_SHORT);
				PreviewDialog.instance.dismiss();
			} else if (currentInfo[2] == 5L) {
				FileUtil.showToast(this.dialog.getContext(), "取消预览",
						Toast.LENGTH_SHORT);
				PreviewDialog.instance.dismiss();
			}
	}
}
