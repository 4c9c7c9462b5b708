/*
 * Stand-in for the Unity Ads 1.x SDK, which no registry serves: only the members that Ads calls.
 */
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onHide();

    void onShow();

    void onVideoStarted();

    void onVideoCompleted(String rewardItemKey, boolean skipped);

    void onFetchCompleted();

    void onFetchFailed();
}
