/*
 * Runs every 5 s from startFindTask. Each run raises findCount and checks whether the package name
 * is running; a match messages finishHandler and stops the polling.
 */
package com.EVTALIA.score;

import android.util.Log;

import java.util.TimerTask;

class PackageCheckTask extends TimerTask {
	final ApkDownloadView owner;
    private final String packageName;

    PackageCheckTask(ApkDownloadView apkDownloadView,
			String name) {
		this.owner = apkDownloadView;
		this.packageName=name;
	}

	public void run() {
		Thread.currentThread().setName("循环线程");
		owner.findCount++;
		owner.found = owner.isAppRunning(owner.context,packageName);
		if (owner.found) {
			System.out.println("find...");
			owner.finishHandler.sendEmptyMessage(0);
			owner.cancelFindTask();
		}
		// A match or no match, polling stops on the 90th run, about 7.5 minutes at 5 s each.
		if (owner.findCount == 90) {
			Log.i("FIND", "Over!");
			owner.cancelFindTask();
		}
		
	}
}
