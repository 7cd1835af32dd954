/*
 * Snapshots the installed-application list once at construction and finds an entry by its process
 * name.
 */
package com.selnoto.dasherx.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;

public class PackagesInfo {
	private List<ApplicationInfo> appList;

	public PackagesInfo(Context context) {
		appList = context.getApplicationContext().getPackageManager().getInstalledApplications(0);
	}
	
	/**
	 * processName is not read here; this constructor differs only by requesting GET_META_DATA, so
	 * each entry carries its metaData.
	 */
	public PackagesInfo(Context context, String processName) {
		appList = context.getApplicationContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
	}

	/**
	 * Returns the first entry whose processName matches, or null for a null argument or no match.
	 */
	public ApplicationInfo getInfo(String processName){
		ApplicationInfo app = null;
		if(processName != null){
			for (ApplicationInfo applicationInfo : appList) {
				if(processName.equals(applicationInfo.processName)){
					app = applicationInfo;
					String note = processName + " " + applicationInfo.processName;
					Log.d("SHORT: ", note);
					break;
				}
			}

		}
		return app;
	}
}
