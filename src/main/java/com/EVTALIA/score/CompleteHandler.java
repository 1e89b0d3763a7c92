/*
 * Runs once PackageCheckTask sees the downloaded app running: it shows a toast, sends a ReportTask
 * with the app name and key to DeviceInfo.reportUrl, and starts a WaitTask on a new owner timer.
 */
package com.EVTALIA.score;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.EVTALIA.net.ReportTask;
import com.EVTALIA.device.DeviceInfo;

import java.util.Date;
import java.util.Timer;

class CompleteHandler extends Handler {
	final ProgressHandler progressHandler;

	CompleteHandler(ProgressHandler progressHandler) {
		this.progressHandler = progressHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Toast.makeText(progressHandler.owner.context, "Success!", Toast.LENGTH_SHORT).show();
		// 上报
		new ReportTask(progressHandler.owner.context, progressHandler.owner.info.getAppName(),
				progressHandler.owner.info.getKey()).execute(DeviceInfo.reportUrl);
		//积分提交
		System.out.println("#####"+ progressHandler.owner.info.getScore());
		progressHandler.owner.waitTask = new WaitTask(this); 
		progressHandler.owner.timer = new Timer();
		// WaitTask runs at once and then every 3000 ms, so its 50th run, which submits the score,
		// comes 49 × 3 = 147 s later.
		progressHandler.owner.timer.schedule(progressHandler.owner.waitTask, new Date(),3000);

	}
}
