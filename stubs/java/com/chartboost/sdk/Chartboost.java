/*
 * Stand-in for the Chartboost SDK, which no registry serves. Interstitials and rewarded videos
 * cache as blank placeholders while the device is online, and the next one caches by itself once a
 * shown one closes; a shown one is a placeholder dialog over the activity that Chartboost was last
 * given. Lifecycle calls are logged.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

import stubs.PlaceholderAd;

public final class Chartboost {
    private static final String TAG = "Chartboost";
    /** Stands for the reward set in the Chartboost dashboard. */
    private static final int REWARD = 10;
    private static Activity sActivity;
    private static ChartboostDelegate sDelegate = new ChartboostDelegate() {
    };
    private static final Set<String> sInterstitials = new HashSet<String>();
    private static final Set<String> sRewardedVideos = new HashSet<String>();
    private static Dialog sShowing;

    /**
     * The app signature is ignored and nothing is sent over the network in this stub; the real SDK
     * uses the app id and signature to identify the app to Chartboost's servers.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        sActivity = activity;
        Log.i(TAG, "started " + appId);
    }

    /**
     * Does nothing in this stub, which always shows ads as a dialog over the last given activity;
     * in the real SDK the flag chooses whether ads open in an activity of their own.
     */
    public static void setImpressionsUseActivities(boolean useActivities) {
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    public static void onCreate(Activity activity) {
        lifecycle("onCreate", activity);
    }

    public static void onStart(Activity activity) {
        lifecycle("onStart", activity);
    }

    public static void onResume(Activity activity) {
        lifecycle("onResume", activity);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
        if (sActivity == activity) sActivity = null;
    }

    /** Closes the ad on screen, if any, and says whether it did. */
    public static boolean onBackPressed() {
        if (sShowing == null) return false;
        sShowing.dismiss();
        return true;
    }

    public static void cacheInterstitial(final String location) {
        cache(location, false);
    }

    public static void cacheRewardedVideo(final String location) {
        cache(location, true);
    }

    public static boolean hasInterstitial(String location) {
        return sInterstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return sRewardedVideos.contains(location);
    }

    public static void showInterstitial(final String location) {
        if (!sInterstitials.contains(location) || !sDelegate.shouldDisplayInterstitial(location)) return;
        sInterstitials.remove(location);
        sShowing = PlaceholderAd.show(sActivity, Color.rgb(230, 140, 30), button -> {
            sShowing = null;
            sDelegate.didDismissInterstitial(location);
            cache(location, false);
        }, "Close");
    }

    public static void showRewardedVideo(final String location) {
        if (!sRewardedVideos.contains(location) || !sDelegate.shouldDisplayRewardedVideo(location)) return;
        sRewardedVideos.remove(location);
        sShowing = PlaceholderAd.show(sActivity, Color.rgb(140, 200, 40), button -> {
            sShowing = null;
            sDelegate.didCompleteRewardedVideo(location, REWARD);
            sDelegate.didDismissRewardedVideo(location);
            cache(location, true);
        }, "Close");
    }

    private static void lifecycle(String name, Activity activity) {
        Log.i(TAG, name);
        sActivity = activity;
    }

    private static void cache(final String location, final boolean rewardedVideo) {
        final boolean online = sActivity != null && PlaceholderAd.online(sActivity);
        PlaceholderAd.post(() -> {
            if (!online) {
                if (rewardedVideo) sDelegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.INTERNET_UNAVAILABLE);
                else sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INTERNET_UNAVAILABLE);
            } else if (rewardedVideo) {
                sRewardedVideos.add(location);
                sDelegate.didCacheRewardedVideo(location);
            } else {
                sInterstitials.add(location);
                sDelegate.didCacheInterstitial(location);
            }
        });
    }
}
