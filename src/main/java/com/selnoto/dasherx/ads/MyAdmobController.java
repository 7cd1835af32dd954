/*
 * Manages one shared interstitial ad and builds banner ads, all through static state. XulyQCFull
 * creates the interstitial and starts a load. The network poll reloads it when connectivity
 * returns, and each close starts another load, so an ad is usually ready.
 * showAdsFullBeforeDoAction shows the loaded ad only while flagQC is 1; otherwise it calls the
 * callback at once. releaseQC_Callbacks sets flagQC to 1 and clears the handler queue, which also
 * stops the poll.
 */
package com.selnoto.dasherx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnoto.dasherx.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MyAdmobController {
	/**
	 * One instance shared across screens. It is null until XulyQCFull runs, and the load and show
	 * paths treat null as no ad.
	 */
	private static InterstitialAd mInterstitialAd;
	/**
	 * A value of 1 lets showAdsFullBeforeDoAction display the ad. releaseQC_Callbacks sets it to
	 * 1, and a close with isnow true sets it back to 0.
	 */
	public static int flagQC = 0;
	/**
	 * Connectivity seen on the previous poll. Because it starts false, the first poll that finds a
	 * network requests an ad.
	 */
	static boolean lastNetworkAvailble = false;

	/**
	 * Created when the class loads, so that thread needs a Looper. It runs the poll, and
	 * releaseQC_Callbacks clears it.
	 */
	public static Handler h = new Handler();
	static RCheckNetworkLoadQcFull rCheckNetworkLoadQcFull;

	// Polls connectivity every 4 seconds and requests an interstitial when the network comes back.
	 static class RCheckNetworkLoadQcFull implements Runnable {
		Context ac;
		public RCheckNetworkLoadQcFull(Context ac) {
			this.ac = ac;
		}

		@Override
		public void run() {
			// This test must run before lastNetworkAvailble is updated below; otherwise the change
			// from offline to online would never be seen.
			if (!lastNetworkAvailble && CheckInternet.isNetworkAvailable(ac)) {
				requestNewInterstitial();
			}

			if (CheckInternet.isNetworkAvailable(ac)) {
				lastNetworkAvailble = true;
			} else {
				lastNetworkAvailble = false;
			}
			// Reschedules itself, so the poll keeps running until releaseQC_Callbacks clears the
			// handler's queue.
			h.postDelayed(this, 4000);
		}

	}
	 public static void listenNetworkChangeToRequestAdsFull(Activity ac) {
		if(h == null) h = new Handler();
		// Only the application context is kept, so no screen stays alive with the poll; later
		// calls reuse that runnable.
		if (rCheckNetworkLoadQcFull == null) {
			rCheckNetworkLoadQcFull = new RCheckNetworkLoadQcFull(ac.getApplicationContext());
		}
		// Each call posts the same runnable again, which restarts the poll after
		// releaseQC_Callbacks has stopped it.
		h.post(rCheckNetworkLoadQcFull);
	}
	public static void XulyQCFull(Activity ac) {
		if (mInterstitialAd == null){
			// The application context, since the shared ad outlives the screen that made it.
			mInterstitialAd = new InterstitialAd(ac.getApplicationContext());
		}
		// Sets the unit id only when none is set yet, so repeat calls keep the first id.
		String adIdForInterstitialFull = mInterstitialAd.getAdUnitId();
		if(adIdForInterstitialFull == null || adIdForInterstitialFull.equals("")){
			mInterstitialAd.setAdUnitId(getManhinhAdsId());
		}
		// Replaces any earlier listener. Reloading on close keeps an ad ready for the next show.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}

		});
		requestNewInterstitial();
	}

	public static void requestNewInterstitial() {
		AdRequest adRequest = getAdRequest();
		// Skips the load when XulyQCFull has not run yet or an ad is already waiting, so a ready
		// ad is not replaced.
		if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
			mInterstitialAd.loadAd(adRequest);
		}
	}
  

	protected static AdRequest getAdRequest() {
		return new AdRequest.Builder().build();
	}

	/**
	 * Every path ends in callback.callBack(0, 0). It runs at once when no ad is shown, or after
	 * the user closes the shown ad.
	 */
	public static void showAdsFullBeforeDoAction(final Context context, final Idelegate callback, final Boolean isnow) {
		if (mInterstitialAd == null){
			callback.callBack(0,0);
		} else
		if (flagQC == 1) {
			if (mInterstitialAd.isLoaded()) {
				Log.d("devlog", "isLoaded");
				// This listener replaces the one set in XulyQCFull, so it must also request the
				// next ad itself.
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
					}

					@Override
					public void onAdClosed() {
						requestNewInterstitial();
						// With isnow false, TimeLoadAds is started and flagQC stays 1. With isnow
						// true, flagQC becomes 0, which blocks shows until releaseQC_Callbacks
						// runs again.
						if (!isnow) {
							context.startService(new Intent(context, TimeLoadAds.class));
						} else {
							flagQC = 0;
						}
						Log.d("devlog", "" + flagQC);

						callback.callBack(0,0);
					}
				});
				mInterstitialAd.show();
			} else {
				// The ad is not loaded yet, so the caller continues at once and a load starts for
				// a later call.
				callback.callBack(0,0);
				requestNewInterstitial();
			}
		} else {
			callback.callBack(0,0);
			requestNewInterstitial();
		}
	}
	/**
	 * Needs the activity's layout to hold a RelativeLayout with id adView_container. Each call
	 * replaces its contents with a newly built banner.
	 */
	public static void HienThiQCBanner(final Activity ctx, Boolean isbig) {
		final AdView mAdViewBanner = new AdView(ctx);
		String adIdBannerString = mAdViewBanner.getAdUnitId();
		if (adIdBannerString == null || adIdBannerString.equals("")) {
			String adsId = getBannerAdsId();
			// isbig selects the medium rectangle; otherwise a smart banner is used.
			if(isbig){
				mAdViewBanner.setAdSize(AdSize.MEDIUM_RECTANGLE);
			}else{
				mAdViewBanner.setAdSize(AdSize.SMART_BANNER);
			}
			mAdViewBanner.setAdUnitId(adsId);
		}
		final RelativeLayout adViewContainer = (RelativeLayout) ctx.findViewById(R.id.adView_container);
		// Hidden until onAdLoaded, so a pending or failed banner takes no space.
		adViewContainer.setVisibility(View.GONE);
		adViewContainer.removeAllViews();
		try {
			adViewContainer.addView(mAdViewBanner);
		} catch (Exception e) {
		}

		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdViewBanner.loadAd(adRequest);
		mAdViewBanner.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				// On failure the same banner is put back, and the container stays hidden.
				adViewContainer.removeAllViews();
				try {
					adViewContainer.addView(mAdViewBanner);
				} catch (Exception e) {
				}
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adViewContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				adViewContainer.setVisibility(View.GONE);

			}
		});
	}

	public static String getApplicationAdsId() {
		return "ca-app-pub-0000000000000000~0000000000";
	}

	public static String getBannerAdsId() {
		return "ca-app-pub-0000000000000000/0000000000";
	}
	public static String getManhinhAdsId() {
		return "ca-app-pub-0000000000000000/1111111111";
	}
	public static void releaseQC_Callbacks(){
		if(h != null){
			// Clears every pending post, including the network poll, not just one runnable.
			h.removeCallbacksAndMessages(null);
		}
		flagQC = 1;
	}
}
