/*
 * Receives native ad load results for a DownloadFragment. A failure is only logged. A loaded ad is
 * rendered into a view and appended to the fragment's ad container, and its impression and click
 * events are logged.
 */
package app.video.ads;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.nhgroup.videodownloader.forpinterest.ui.download.DownloadFragment;

public class NativeAdLoadListener implements MoPubNative.MoPubNativeNetworkListener {

    public final DownloadFragment fragment;

    public NativeAdLoadListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        Log.d("dev", "onNativeFail: " + errorCode);
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        Log.d("dev", "onNativeLoad: ");
        NativeAd.MoPubNativeEventListener moPubNativeEventListener = new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
                Log.d("dev", "onImpression: ");
            }

            @Override
            public void onClick(View view) {
                Log.d("dev", "onClick: ");
            }
        };
        AdapterHelper adapter = new AdapterHelper(fragment.getContext(), 0, 3);
        // getAdView is given null for both the reused view and the parent, so a new view is built
        // on each load.
        View view = adapter.getAdView(null, null, nativeAd, new ViewBinder.Builder(0).build());
        // The event listener is attached to the ad so that impressions and clicks reach the log.
        nativeAd.setMoPubNativeEventListener(moPubNativeEventListener);
        LinearLayout adContainer = fragment.adContainer;
        // When the fragment has no ad container at this point, the loaded ad view is dropped and
        // only logged.
        if (adContainer != null) {
            adContainer.addView(view);
        } else {
            Log.d("dev", "onNativeLoad: null");
        }
    }
}
