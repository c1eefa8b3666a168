// Stand-in for the MoPub SDK (an ad service, not rebuilt here): only the members the app calls.
// An interstitial loads but is never ready, so the app goes on as if no ad had come.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {
    public final Activity activity;
    public final String adUnitId;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * Does nothing, where the MoPub SDK requests an ad.
     */
    public void load() {
    }

    public boolean isReady() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
