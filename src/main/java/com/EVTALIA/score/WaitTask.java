/*
 * Counts the 3 s ticks from CompleteHandler's timer; on the 50th it runs ScoreSubmitTask with true
 * against DeviceInfo.submitUrl.
 */
package com.EVTALIA.score;

import android.util.Log;

import com.EVTALIA.device.DeviceInfo;

import java.util.TimerTask;

class WaitTask extends TimerTask {
	final CompleteHandler completeHandler;
	WaitTask(CompleteHandler completeHandler) {
		this.completeHandler = completeHandler;
	}
	public void run() {
		completeHandler.progressHandler.owner.waitCount++;
		Log.i("waiting...", completeHandler.progressHandler.owner.waitCount+"");
		if (completeHandler.progressHandler.owner.waitCount == 50) {
			new ScoreSubmitTask(completeHandler.progressHandler.owner.context, true).execute(DeviceInfo.submitUrl);	
			// Cancelling the task stops further runs, though the Timer object itself is left in
			// place.
			this.cancel();
		}
	}
}
