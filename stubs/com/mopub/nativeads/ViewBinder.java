// Stand-in for the MoPub SDK (an ad service, not rebuilt here): which layout an ad is drawn in.
package com.mopub.nativeads;

public class ViewBinder {
    public final int layoutId;

    public ViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        public final int layoutId;

        /**
         * Lacks the SDK builder's view-id setters.
         */
        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public ViewBinder build() {
            return new ViewBinder(layoutId);
        }
    }
}
