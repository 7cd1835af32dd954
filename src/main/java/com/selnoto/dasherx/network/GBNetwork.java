/*
 * Wraps the application's shared GBRequest and Gson to fetch typed results from the server; the
 * activity field is set separately and no request here reads it.
 */
package com.selnoto.dasherx.network;

import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.global.AppApplication;
import com.selnoto.dasherx.global.Constant;
import com.selnoto.dasherx.model.ControlAppParse;
import com.google.gson.Gson;

import java.util.HashMap;

public class GBNetwork {

	private GBRequest request;
	private BaseActivity activity;
	private AppApplication application;

	private Gson gson;

	public GBNetwork(AppApplication application) {
		this.application = application;
		request = application.getRequest();
		gson = application.getGson();
	}

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	public GBRequest getRequest() {
		return request;
	}



	/**
	 * Sends a GET with targetId as the only query parameter and maps the body onto
	 * ControlAppParse; Gson returns null for an empty body, which the caller treats as a miss.
	 */
	public ControlAppParse getControlApp() throws Exception {
		HashMap<String, String> hashMap = new HashMap<String, String>();
	
		hashMap.put("targetId", Constant.TARGET_ID);

		String json =request.requestGet(Constant.URL_CONTROL_APP, hashMap, null);
		return gson.fromJson(json, ControlAppParse.class);
	}

}
