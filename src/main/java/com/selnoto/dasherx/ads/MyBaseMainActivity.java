/*
 * On creation, activities built on this create and load the shared interstitial and start the
 * connectivity poll.
 */
package com.selnoto.dasherx.ads;

import android.os.Bundle;

public abstract class MyBaseMainActivity extends MyBaseActivityWithAds {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyAdmobController.XulyQCFull(this);
		MyAdmobController.listenNetworkChangeToRequestAdsFull(this);
	}
}
