/*
 * Stand-in for the Chartboost SDK, which no registry serves: only the members that Ads calls.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
    public void didCacheInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public boolean shouldDisplayInterstitial(String location) {
        return true;
    }

    public void didDismissInterstitial(String location) {
    }

    public void didCacheRewardedVideo(String location) {
    }

    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
    }

    public boolean shouldDisplayRewardedVideo(String location) {
        return true;
    }

    public void didDismissRewardedVideo(String location) {
    }

    public void didCompleteRewardedVideo(String location, int reward) {
    }
}
