// Stand-in for the MoPub SDK (an ad service, not rebuilt here): a loaded native ad.
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    /**
     * Kept but never called here, unlike the SDK.
     */
    public MoPubNativeEventListener eventListener;

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }
}
