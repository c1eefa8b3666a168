// Stand-in for the MoPub SDK (an ad service, not rebuilt here): the view of a native ad is a plain
// placeholder, a solid box with the word "Ad".
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdapterHelper {
    public final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /**
     * Ignores nativeAd and viewBinder; the SDK fills the binder's layout with the ad.
     */
    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setMinHeight((int) (96 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
