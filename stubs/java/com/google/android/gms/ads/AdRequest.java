/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves as a jar: only the
 * members that Ads and AmazonEventInterstitial call.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
