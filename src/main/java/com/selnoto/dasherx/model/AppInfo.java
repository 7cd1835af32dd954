package com.selnoto.dasherx.model;

/**
 * An installed app that can be launched.
 */
public class AppInfo {
	private String packname;
	private String appName;

	public AppInfo(String packname, String appName) {
		this.packname = packname;
		this.appName = appName;
	}

	public String getPackname() {
		return packname;
	}

	public String getAppName() {
		return appName;
	}
}
