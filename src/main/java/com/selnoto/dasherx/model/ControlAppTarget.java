/*
 * Serializable holder for the target section of the control response, nested in ControlAppParse
 * and filled by Gson from the same JSON. It holds text values, integer settings and a float
 * version number, each reached through a plain getter and setter. It is serialized back to JSON
 * with the rest of ControlAppParse when ThreadGetControlApp caches it in shared preferences.
 */
package com.selnoto.dasherx.model;

import java.io.Serializable;

public class ControlAppTarget implements Serializable {
	
	/**
	 * Field names double as JSON keys for Gson, both on the network response and on the cached
	 * copy, so a rename leaves that value unset when either is read.
	 */
	private String targetId;
	/**
	 * Stored independently of ControlAppInfo's appId; neither class copies or compares the two.
	 */
	private String appId;
	private String targetName;
	private String targetIcon;
	private String targetStoreId;
	private String targetScheme;
	private String targetStoreStatus;
	private String targetStoreLink;
	private String targetUpdateLink;
	private String targetUpdateMessage;
	private String targetLinkToPro;
	private String adnetwork;
	/**
	 * Integer settings keep Java's default of 0 when the JSON omits their key, so a reader cannot
	 * tell a missing value from an explicit 0.
	 */
	private int targetShowBanner;
	private int targetShowInter;
	private int targetInterStart;
	private int targetInterDelay;
	private int targetUpdateFlag;
	private int improveClick;
	private int showIntro;
	/**
	 * Held as a float, so a JSON version of 1.10 parses to the same value as 1.1, and the two
	 * cannot be told apart.
	 */
	private float targetCurrentVersion;
	
	public String getTargetId() {
		return targetId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getTargetName() {
		return targetName;
	}
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	public String getTargetIcon() {
		return targetIcon;
	}
	public void setTargetIcon(String targetIcon) {
		this.targetIcon = targetIcon;
	}
	public String getTargetStoreId() {
		return targetStoreId;
	}
	public void setTargetStoreId(String targetStoreId) {
		this.targetStoreId = targetStoreId;
	}
	public String getTargetScheme() {
		return targetScheme;
	}
	public void setTargetScheme(String targetScheme) {
		this.targetScheme = targetScheme;
	}
	public String getTargetStoreStatus() {
		return targetStoreStatus;
	}
	public void setTargetStoreStatus(String targetStoreStatus) {
		this.targetStoreStatus = targetStoreStatus;
	}
	public String getTargetStoreLink() {
		return targetStoreLink;
	}
	public void setTargetStoreLink(String targetStoreLink) {
		this.targetStoreLink = targetStoreLink;
	}
	public String getTargetUpdateLink() {
		return targetUpdateLink;
	}
	public void setTargetUpdateLink(String targetUpdateLink) {
		this.targetUpdateLink = targetUpdateLink;
	}
	public String getTargetUpdateMessage() {
		return targetUpdateMessage;
	}
	public void setTargetUpdateMessage(String targetUpdateMessage) {
		this.targetUpdateMessage = targetUpdateMessage;
	}
	public String getTargetLinkToPro() {
		return targetLinkToPro;
	}
	public void setTargetLinkToPro(String targetLinkToPro) {
		this.targetLinkToPro = targetLinkToPro;
	}
	public String getAdnetwork() {
		return adnetwork;
	}
	public void setAdnetwork(String adnetwork) {
		this.adnetwork = adnetwork;
	}
	public int getTargetShowBanner() {
		return targetShowBanner;
	}
	public void setTargetShowBanner(int targetShowBanner) {
		this.targetShowBanner = targetShowBanner;
	}
	public int getTargetShowInter() {
		return targetShowInter;
	}
	public void setTargetShowInter(int targetShowInter) {
		this.targetShowInter = targetShowInter;
	}
	public int getTargetInterStart() {
		return targetInterStart;
	}
	public void setTargetInterStart(int targetInterStart) {
		this.targetInterStart = targetInterStart;
	}
	public int getTargetInterDelay() {
		return targetInterDelay;
	}
	public void setTargetInterDelay(int targetInterDelay) {
		this.targetInterDelay = targetInterDelay;
	}
	public int getTargetUpdateFlag() {
		return targetUpdateFlag;
	}
	public void setTargetUpdateFlag(int targetUpdateFlag) {
		this.targetUpdateFlag = targetUpdateFlag;
	}
	public int getImproveClick() {
		return improveClick;
	}
	public void setImproveClick(int improveClick) {
		this.improveClick = improveClick;
	}
	public int getShowIntro() {
		return showIntro;
	}
	public void setShowIntro(int showIntro) {
		this.showIntro = showIntro;
	}
	/**
	 * Returns 0.0 when the response had no version value.
	 */
	public float getTargetCurrentVersion() {
		return targetCurrentVersion;
	}
	public void setTargetCurrentVersion(float targetCurrentVersion) {
		this.targetCurrentVersion = targetCurrentVersion;
	}
	
}
