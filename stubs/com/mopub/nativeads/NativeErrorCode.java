// Stand-in for the MoPub SDK (an ad service, not rebuilt here): why a native request failed.
package com.mopub.nativeads;

public enum NativeErrorCode {
    /**
     * The SDK's enum has many more codes.
     */
    NETWORK_NO_FILL
}
