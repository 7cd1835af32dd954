/*
 * Stand-in for the ad service's AdRequest: an empty request made by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * The code a failed load reports: no ad to serve.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
