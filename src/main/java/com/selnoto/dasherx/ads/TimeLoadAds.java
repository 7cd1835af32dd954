package com.selnoto.dasherx.ads;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.selnoto.dasherx.global.AppApplication;
import com.selnoto.dasherx.model.ControlAppParse;

/**
 * Started after a full-screen ad: holds the next one back for the control data's
 * targetInterDelay seconds (no wait without control data), then lets it show.
 */
public class TimeLoadAds extends Service {
	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyAdmobController.flagQC = 0;
		ControlAppParse controlApp = ((AppApplication) getApplication()).getControlApp();
		long delay = 0;
		if (controlApp != null && controlApp.getTarget() != null) {
			delay = controlApp.getTarget().getTargetInterDelay() * 1000L;
		}
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				MyAdmobController.releaseQC_Callbacks();
				stopSelf();
			}
		}, delay);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
