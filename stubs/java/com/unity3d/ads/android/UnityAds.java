/*
 * Stand-in for the Unity Ads 1.x SDK, which no registry serves. init fetches a blank placeholder
 * video while the device is online; show plays it as a placeholder dialog over the current
 * activity, closed either watched to the end ("Close") or skipped ("Skip", or back).
 */
package com.unity3d.ads.android;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import stubs.PlaceholderAd;

public final class UnityAds {
    private static final String REWARD_ITEM_KEY = "default";
    private static Activity sActivity;
    private static IUnityAdsListener sListener;
    private static boolean sFetched;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        sActivity = activity;
        sListener = listener;
        Log.i("UnityAds", "init " + gameId);
        fetch();
    }

    public static void changeActivity(Activity activity) {
        sActivity = activity;
        Log.i("UnityAds", "changeActivity " + activity);
    }

    public static boolean canShow() {
        return sActivity != null;
    }

    public static boolean canShowAds() {
        return sFetched;
    }

    public static boolean show() {
        if (!canShow() || !canShowAds()) return false;
        sFetched = false;
        PlaceholderAd.show(sActivity, Color.rgb(30, 170, 160), button -> {
            sListener.onVideoCompleted(REWARD_ITEM_KEY, button != 0);
            sListener.onHide();
            fetch();
        }, "Close", "Skip");
        PlaceholderAd.post(() -> {
            sListener.onShow();
            sListener.onVideoStarted();
        });
        return true;
    }

    private static void fetch() {
        final boolean online = PlaceholderAd.online(sActivity);
        PlaceholderAd.post(() -> {
            sFetched = online;
            if (online) sListener.onFetchCompleted();
            else sListener.onFetchFailed();
        });
    }
}
