// Stand-in for the MoPub SDK (an ad service, not rebuilt here): only the members the app calls.
// A request is answered at once with a placeholder ad.
package com.mopub.nativeads;

import android.content.Context;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public final Context context;
    public final String adUnitId;
    public final MoPubNativeNetworkListener listener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /**
     * Synchronous and never fails, unlike the SDK, which answers later through either callback.
     */
    public void makeRequest() {
        listener.onNativeLoad(new NativeAd());
    }
}
