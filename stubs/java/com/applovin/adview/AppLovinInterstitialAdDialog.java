/*
 * Stand-in for the AppLovin SDK, which no registry serves as a jar. The interstitial preloads a
 * blank placeholder ad as soon as it is made, and the next one once a shown ad is hidden; loading
 * fails with NO_NETWORK while the device is offline.
 */
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

import stubs.PlaceholderAd;

public class AppLovinInterstitialAdDialog {
    private static final int NO_NETWORK = -103;
    private final Context mContext;
    private AppLovinAdLoadListener mLoadListener;
    private AppLovinAdDisplayListener mDisplayListener;
    private AppLovinAd mAd;

    AppLovinInterstitialAdDialog(Context context) {
        mContext = context;
        preload();
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        mLoadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    public boolean isAdReadyToDisplay() {
        return mAd != null;
    }

    public void show() {
        final AppLovinAd ad = mAd;
        if (ad == null) return;
        mAd = null;
        PlaceholderAd.show(mContext, Color.rgb(150, 60, 190), button -> {
            if (mDisplayListener != null) mDisplayListener.adHidden(ad);
            preload();
        }, "Close");
        PlaceholderAd.post(() -> {
            if (mDisplayListener != null) mDisplayListener.adDisplayed(ad);
        });
    }

    private void preload() {
        final boolean online = PlaceholderAd.online(mContext);
        PlaceholderAd.post(() -> {
            if (online) mAd = new AppLovinAd() {
            };
            if (mLoadListener == null) return;
            if (online) mLoadListener.adReceived(mAd);
            else mLoadListener.failedToReceiveAd(NO_NETWORK);
        });
    }
}
