/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves as a jar: only the
 * members that Ads and AmazonEventInterstitial call.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;

import stubs.PlaceholderAd;

public class InterstitialAd {
    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener = new AdListener() {
    };
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * The request and the ad unit id are ignored in this stub; the real SDK throws
     * IllegalStateException if loadAd is called before an ad unit id is set.
     */
    public void loadAd(AdRequest request) {
        final boolean online = PlaceholderAd.online(mContext);
        PlaceholderAd.post(() -> {
            mLoaded = online;
            if (online) mAdListener.onAdLoaded();
            else mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        PlaceholderAd.show(mContext, Color.rgb(40, 110, 200), button -> mAdListener.onAdClosed(), "Close");
        PlaceholderAd.post(() -> mAdListener.onAdOpened());
    }
}
