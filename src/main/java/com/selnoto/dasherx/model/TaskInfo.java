/*
 * Wraps one running process with its context. getAppInfo must run first, because isGoodProcess and
 * getTitle both depend on the application info it stores.
 */
package com.selnoto.dasherx.model;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * A running process, with the installed app it belongs to once getAppInfo has found it.
 */
public class TaskInfo {
	private Context context;
	private RunningAppProcessInfo runinfo;
	private ApplicationInfo appinfo;
	private boolean chceked;
	/**
	 * Memory in bytes.
	 */
	public long mem;

	public TaskInfo(Context context, RunningAppProcessInfo runinfo) {
		this.context = context;
		this.runinfo = runinfo;
	}

	public void getAppInfo(PackagesInfo packagesInfo) {
		// Stores whatever PackagesInfo returns for the process name; a null result makes
		// isGoodProcess false.
		appinfo = packagesInfo.getInfo(runinfo.processName);
	}

	public boolean isGoodProcess() {
		return appinfo != null;
	}

	public ApplicationInfo getAppinfo() {
		return appinfo;
	}

	public String getTitle() {
		// Needs appinfo set, so call it only when isGoodProcess is true.
		return appinfo.loadLabel(context.getPackageManager()).toString();
	}

	public RunningAppProcessInfo getRuninfo() {
		return runinfo;
	}

	public boolean isChceked() {
		return chceked;
	}

	public void setChceked(boolean chceked) {
		this.chceked = chceked;
	}

	public void setMem(long mem) {
		this.mem = mem;
	}
}
