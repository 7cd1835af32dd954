/*
 * Serializable holder for an app's settings as received in the control response. ControlAppParse
 * carries one in its app field, which Gson fills from the JSON returned by
 * GBNetwork.getControlApp, and the whole tree is later written back to JSON for the
 * shared-preferences cache.
 */
package com.selnoto.dasherx.model;

import java.io.Serializable;

public class ControlAppInfo implements Serializable {
	
	/**
	 * Every field is a String, so values arrive as the server's text. Gson matches them to JSON
	 * keys by field name, so renaming a field breaks both parsing the response and reading the
	 * cached JSON.
	 */
	private String appName;
	private String appId;
	private String appIcon;
	private String appAdsType;
	private String appBannerId;
	private String appInterId;
	private String appOS;
	private String fbBanner;
	private String fbPopup;
	private String cbAppId;
	private String cbAppSign;
	
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getAppIcon() {
		return appIcon;
	}
	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}
	public String getAppAdsType() {
		return appAdsType;
	}
	public void setAppAdsType(String appAdsType) {
		this.appAdsType = appAdsType;
	}
	public String getAppBannerId() {
		return appBannerId;
	}
	public void setAppBannerId(String appBannerId) {
		this.appBannerId = appBannerId;
	}
	public String getAppInterId() {
		return appInterId;
	}
	public void setAppInterId(String appInterId) {
		this.appInterId = appInterId;
	}
	public String getAppOS() {
		return appOS;
	}
	public void setAppOS(String appOS) {
		this.appOS = appOS;
	}
	public String getFbBanner() {
		return fbBanner;
	}
	public void setFbBanner(String fbBanner) {
		this.fbBanner = fbBanner;
	}
	public String getFbPopup() {
		return fbPopup;
	}
	public void setFbPopup(String fbPopup) {
		this.fbPopup = fbPopup;
	}
	public String getCbAppId() {
		return cbAppId;
	}
	public void setCbAppId(String cbAppId) {
		this.cbAppId = cbAppId;
	}
	public String getCbAppSign() {
		return cbAppSign;
	}
	public void setCbAppSign(String cbAppSign) {
		this.cbAppSign = cbAppSign;
	}

}
