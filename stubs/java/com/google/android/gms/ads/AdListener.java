/*
 * Stand-in for the ad service's AdListener (no play-services-ads is served here): the calls that
 * this app overrides, all empty.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
