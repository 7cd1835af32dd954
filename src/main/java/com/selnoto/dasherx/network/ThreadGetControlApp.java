/*
 * Fetches control data on a background thread, publishes it to the application object and caches
 * it as JSON in shared preferences, or restores the cached copy when the fetch returns null. A
 * thrown exception skips both paths, so the cache is not read then. Either way the callback's
 * success runs and the loading dialog is cancelled, both on this worker thread.
 */
package com.selnoto.dasherx.network;

import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.global.DialogLoading;
import com.selnoto.dasherx.model.ControlAppParse;
import com.selnoto.dasherx.util.SharedPreferencesGlobalUtil;

public class ThreadGetControlApp extends Thread {
	private BaseActivity activity;
	private GBNetwork network;
	
	private CallbackGetControl callback;

	public ThreadGetControlApp(BaseActivity activity, CallbackGetControl callback) {
		this.activity = activity;
		this.callback = callback;
		network = activity.getNetwork();

	}

	@Override
	public void run() {
		try {
			ControlAppParse controlAppParse =  network.getControlApp();
			if(controlAppParse != null){
				activity.getAppApplication().setControlApp(controlAppParse);
				String json = activity.getAppApplication().getGson().toJson(controlAppParse);
				SharedPreferencesGlobalUtil.setValue(activity, "ControlAppParse", json);
			}else{
				// Fall back to the last cached control data
				String json = SharedPreferencesGlobalUtil.getValue(activity, "ControlAppParse");
				ControlAppParse parse = activity.getAppApplication().getGson().fromJson(json, ControlAppParse.class);
				if(parse != null){
					activity.getAppApplication().setControlApp(parse);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// success is called even after a failure, so the callback has to check the application's
		// control data itself rather than assume it was refreshed.
		if(callback != null){
			callback.success();
		}
		DialogLoading.cancel();



	}

	public static interface CallbackGetControl {
		public void success();
	}
}
