/*
 * Base for file services that take requests over a Messenger: onBind hands out its binder, and
 * each incoming message goes to the subclass's dispatchMessage. onCreate builds a five-thread pool
 * for subclass work and a BaseFileHandler bound to this service.
 */
package com.galronia.qjwm.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseFileService extends Service {
	protected final Messenger messenger = new Messenger(new MessengerHandler());
	/**
	 * Static, so each onCreate replaces the pool seen by every instance.
	 */
	protected static ExecutorService threadPool;
	protected Handler handler;

	@Override
	public IBinder onBind(Intent arg0) {
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 创建一个固定大小的线程池
		threadPool = Executors.newFixedThreadPool(5);

		handler = new BaseFileHandler(this);

	}

	public abstract void handleTaskMessage(Message msg);

	public abstract void dispatchMessage(Message msg);

	class MessengerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			BaseFileService.this.dispatchMessage(msg);
		}
	}

}
