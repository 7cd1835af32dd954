/*
 * Root object of the control response, pairing an integer result with the app and target sections;
 * Gson builds it, and ThreadGetControlApp stores and caches it.
 */
package com.selnoto.dasherx.model;

import java.io.Serializable;

public class ControlAppParse implements Serializable {
	
	private int result;
	private ControlAppInfo app;
	private ControlAppTarget target;
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public ControlAppInfo getApp() {
		return app;
	}
	public void setApp(ControlAppInfo app) {
		this.app = app;
	}
	public ControlAppTarget getTarget() {
		return target;
	}
	public void setTarget(ControlAppTarget target) {
		this.target = target;
	}
	
	
}
