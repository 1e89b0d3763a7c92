/*
 * Keeps a queue of file downloads and runs at most two at a time on the inherited thread pool. A
 * client message what 1 adds a file by sid. addToQueue rejects a sid that is still waiting or
 * downloading, records a new entry and calls scheduleDownloads. Progress reports come in through
 * handleTaskMessage keyed by pid. They update the matching entry, and for any code but 1 they
 * schedule again so a freed slot picks up the next waiting file.
 */
package com.galronia.qjwm.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.galronia.qjwm.api.FileDownloader;
import com.galronia.qjwm.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadService extends BaseFileService {

	/**
	 * 下载任务队列
	 */
	public static List<HashMap<String, Object>> downloadList = new ArrayList<HashMap<String, Object>>();

	FileDownloader downloader;
	/**
	 * Each new entry takes this value as its pid before it is incremented, so pids are unique and
	 * rising for the life of the service.
	 */
	int nextPid = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloader = new FileDownloader();

	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		// 外部调用，添加下载
		case 1:
			// obj must be a HashMap with sid and file_name keys.
			HashMap<String, String> file = (HashMap<String, String>) msg.obj;
			
			// This is only a warning: the file is queued whether or not the device is online, and
			// offlineMode is cleared.
			if (FileUtil.offlineMode || !FileUtil.isNetworkConnected(this)) {
				Toast.makeText(this, "您当前使用的是2G/3G网络，建议开启WIFI下载", Toast.LENGTH_SHORT).show();
				FileUtil.offlineMode = false;
			}

			addToQueue(file.get("sid"), file.get("file_name"));
			break;

		default:
			break;
		}
	}

	@Override
	public void handleTaskMessage(Message msg) {
		// response holds the total size, the downloaded size and a report code at indexes 0, 1 and
		// 2; msg.what carries the pid.
		long[] response = (long[]) msg.obj;
		// pid为当前下载文件的pid
		// fileSize为文件的总长度
		// downloadedFileSize为当前已经下载的文件大小
		// status为状态位，status为1时文件正在下载，status为2时文件下载完成

		int size = downloadList.size();

		// 在下载队列中搜索当前文件的Hashmap
		HashMap<String, Object> matchedDownloadRequest;
		for (int i = 0; i < size; i++) {
			matchedDownloadRequest = downloadList.get(i);

			// 获得根据pid标记唯一确定的下载任务
			if ((Integer) matchedDownloadRequest.get("pid") == msg.what) {

				// 修改下载已完成的文件大小参数
				matchedDownloadRequest.remove("downloadedsize");
				matchedDownloadRequest.put("downloadedsize", response[1]);

				// Code 0 records the total size and marks the entry downloading. Code 2 marks it
				// done, and 3 and 4 are copied into status. Code 1 only updates downloadedsize.
				if (response[2] == 0) {
					// 修改文件总大小参数
					matchedDownloadRequest.remove("filesize");
					matchedDownloadRequest.put("filesize", response[0]);
					matchedDownloadRequest.remove("status");
					matchedDownloadRequest.put("status", 1);
					break;

				} else if (response[2] == 2) {
					// debuging log
					Log.e("log", "下载完成");

					// 修改文件状态参数，标记为已完成
					matchedDownloadRequest.remove("status");
					matchedDownloadRequest.put("status", 2);

					// 所有任务均已完成时显示消息提示
					int statusCheck= 0;
					for (int k=0; k< downloadList.size();k++){
						if ((Integer) downloadList.get(k).get("status") == 2)
							statusCheck++;
					}
					// The toast appears only when every queued entry, not just this one, has
					// status 2.
					if (statusCheck == downloadList.size() )
						Toast.makeText(this, "文件已添加到SD卡下的7958文件夹下", Toast.LENGTH_SHORT).show();
					break;
				} else if (response[2] == 3) {
					// 修改文件状态参数
					matchedDownloadRequest.remove("status");
					matchedDownloadRequest.put("status", 3);
					break;
				} else if (response[2] == 4) {
					// 修改文件状态参数
					matchedDownloadRequest.remove("status");
					matchedDownloadRequest.put("status", 4);
					break;
				}
			}
		}

		// Every code except 1 may free a slot, so the queue is rescheduled; a finished file lets
		// the next waiting entry start.
		if (response[2] != 1)
			scheduleDownloads();

	};

	private void startDownload(String sid, String filename, int pid) {
		// 提交任务到线程池进入后台执行
		threadPool.submit(new DownloadTask(this, sid, pid, filename));

	}

	private void addToQueue(String sid, String filename) {

		int downloadQueueLength = downloadList.size();
		if (downloadQueueLength != 0) {

			for (int i = 0; i < downloadQueueLength; i++) {
				// 判断队列中是否存在当前任务，在。则不加入队列
				// 判断列表中存在当前文件信息，且下载状态为等待下载或正在下载
				if (downloadList.get(i).get("sid").equals(sid) && (Integer) downloadList.get(i).get("status") <= 1) {
					Toast.makeText(this, "文件正在下载，请勿重复添加", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// 文件大小初始化为0，并添加到下载列表中
			HashMap<String, Object> file = new HashMap<String, Object>();
			// Entry keys are pid, sid, filename, status, filesize and downloadedsize, with the
			// sizes stored as longs. Status 0 means waiting, 1 downloading and 2 done; 3 and 4
			// come from task reports.
			file.put("pid", nextPid);
			file.put("sid", sid);
			file.put("filename", filename);
			file.put("status", 0);
			file.put("filesize", (long) 0);
			file.put("downloadedsize", (long) 0);

			downloadList.add(file);
			nextPid++;
			Toast.makeText(this, "已加入下载列表", Toast.LENGTH_SHORT).show();
		} else {
			// 文件大小初始化为0，并添加到下载列表中
			HashMap<String, Object> file = new HashMap<String, Object>();
			file.put("pid", nextPid);
			file.put("sid", sid);
			file.put("filename", filename);
			file.put("status", 0);
			file.put("filesize", (long) 0);
			file.put("downloadedsize", (long) 0);

			downloadList.add(file);
			Toast.makeText(this, "已加入下载队列", Toast.LENGTH_SHORT).show();
			nextPid++;
		}

		scheduleDownloads();
	}

	// 下载队列调度
	public void scheduleDownloads() {

		// 获取下载队列长度
		int downloadQueueLength = downloadList.size();
		// Free slots are 2 minus the entries with status 1. With statuses 1, 0, 0 one slot is
		// free, so only the first waiting entry starts.
		int downloadQueueSize = 2;

		// 获取当前正在下载文件网络请求数
		int downloadingNumber = 0;

		for (int i = 0; i < downloadQueueLength; i++) {
			if ((Integer) downloadList.get(i).get("status") == 1)
				downloadingNumber++;

		}

		downloadQueueSize -= downloadingNumber;

		if (downloadQueueSize > 0) {
			for (int i = 0; i < downloadQueueLength; i++) {
				if ((Integer) downloadList.get(i).get("status") == 0) {
					downloadQueueSize--;

					// 将相应downloadRequest标记设置为下载状态
					downloadList.get(i).remove("status");
					// Status becomes 1 before the task is submitted, so a later scheduling pass
					// counts the entry as busy.
					downloadList.get(i).put("status", 1);

					startDownload((String) (downloadList.get(i).get("sid")), (String) (downloadList.get(i).get("filename")),
							(Integer) (downloadList.get(i).get("pid")));

					if (downloadQueueSize == 0)
						break;
				}
			}
		}

	}

}
