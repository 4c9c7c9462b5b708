/*
 * Stand-in for the Amazon Mobile Ads SDK, which no registry serves: only the members that
 * AmazonEventInterstitial calls.
 */
package com.amazon.device.ads;

public class DefaultAdListener {
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
    }

    public void onAdFailedToLoad(Ad ad, AdError error) {
    }

    public void onAdDismissed(Ad ad) {
    }
}
