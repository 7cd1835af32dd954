/*
 * Sends HTTP requests and returns the response body as a string: POSTs go through an Apache
 * DefaultHttpClient, GETs through OkHttp. requestPost and requestGet turn a parameter map into
 * name-value pairs in a shared list, then hand off to the synchronized networkPost or networkGet,
 * which execute the call, log the body and return it. Each call blocks until the body is read.
 */
package com.selnoto.dasherx.network;

import com.selnoto.dasherx.global.Constant;
import com.selnoto.dasherx.util.LogUtils;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class GBRequest {
	private static final String TAG = "---Network---";

	/**
	 * Reused by every request: each public request method clears it before filling it, so its
	 * contents belong only to the call in progress.
	 */
	private ArrayList<NameValuePair> nameValuePairs;
	private DefaultHttpClient httpClient;
	private OkHttpClient okHttpClient;

	public GBRequest() {
		/** Get Methods use okhttp **/

		HttpParams httpParameters = new BasicHttpParams();
		// These connect and socket timeouts apply only to the Apache client, that is to POSTs; the
		// OkHttp client keeps its own defaults.
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				Constant.TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParameters, Constant.TIME_OUT);

		httpClient = new DefaultHttpClient(httpParameters);
		// Zero retries, so a failed POST raises its exception on the first attempt instead of
		// being resent.
		HttpRequestRetryHandler myRetryHandler = new DefaultHttpRequestRetryHandler(
				0, false);
		httpClient.setHttpRequestRetryHandler(myRetryHandler);
		nameValuePairs = new ArrayList<NameValuePair>();
		okHttpClient = new OkHttpClient();
	}

	private synchronized String networkPost(final HttpPost httpPost,
			String userAgent) throws Exception {

		HttpResponse response;
		if (userAgent == null) {
			response = httpClient.execute(httpPost);
		} else {
			// The user agent is attached per request through the context attribute rather than on
			// the shared client, so one caller's value does not carry over to later POSTs.
			HttpContext httpContext = new BasicHttpContext();
			httpContext.setAttribute("http.useragent", userAgent);
			response = httpClient.execute(httpPost, httpContext);
		}
		HttpEntity entity = response.getEntity();
		String entityString = EntityUtils.toString(entity, HTTP.UTF_8);
		LogUtils.logRed(TAG, entityString);
		return entityString;
	}

	private synchronized String networkGet(final HttpGet httpGet,
			String userAgent) throws Exception {
		LogUtils.logBlue(TAG, httpGet.getURI().toString());
		// Only the URI of the Apache HttpGet is carried over; the OkHttp request is a plain GET
		// built from that URL string.
		com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
				.url(httpGet.getURI().toString()).build();
		com.squareup.okhttp.Response response = okHttpClient
				.newCall(request).execute();
		String entityString = response.body().string();
		LogUtils.logRed(TAG, entityString);
		return entityString;

	}

	public String requestPost(String url, HashMap<String, String> params,
			String userAgent) throws Exception {
		LogUtils.logBlue(TAG, String.valueOf(params));
		nameValuePairs.clear();
		if (params != null) {
			for (String k : params.keySet()) {
				nameValuePairs.add(new BasicNameValuePair(k, params.get(k)));
			}
		}
		final HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
		return networkPost(httpPost, userAgent);
	}

	public String requestGet(String url, HashMap<String, String> params,
			String userAgent) throws Exception {
		nameValuePairs.clear();
		if (params != null) {
			for (String k : params.keySet()) {
				nameValuePairs.add(new BasicNameValuePair(k, params.get(k)));
			}
		}
		// Example: url "base" with {targetId=5} becomes "base?targetId=5"; a url already holding ?
		// gets "&targetId=5" instead. With no pairs the string is empty and url stays unchanged;
		// pair order follows HashMap iteration.
		String urlStr = URLEncodedUtils.format(nameValuePairs, HTTP.UTF_8);
		if (urlStr.length() > 0) {
			if (!url.contains("?")) {
				url += "?" + urlStr;
			} else {
				url += "&" + urlStr;
			}
		}

		final HttpGet httpGet = new HttpGet(url);
		return networkGet(httpGet, userAgent);
	}

}
