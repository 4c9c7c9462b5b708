/*
 * Stand-in for the Amazon Mobile Ads SDK, which no registry serves. A load fails with an internal
 * error while no app key is registered, with a network error while the device is offline, and
 * otherwise loads a blank placeholder ad, shown as a placeholder dialog.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;

import stubs.PlaceholderAd;

public class InterstitialAd implements Ad {
    private final Context mContext;
    private DefaultAdListener mListener = new DefaultAdListener();
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setListener(DefaultAdListener listener) {
        mListener = listener;
    }

    public boolean loadAd() {
        final boolean keyed = AdRegistration.sAppKey != null && AdRegistration.sAppKey.length() > 0;
        final boolean online = PlaceholderAd.online(mContext);
        PlaceholderAd.post(() -> {
            mLoaded = keyed && online;
            if (!keyed) mListener.onAdFailedToLoad(this, new AdError(AdError.ErrorCode.INTERNAL_ERROR, "No app key is registered"));
            else if (!online) mListener.onAdFailedToLoad(this, new AdError(AdError.ErrorCode.NETWORK_ERROR, "No network"));
            else mListener.onAdLoaded(this, new AdProperties());
        });
        return true;
    }

    public boolean showAd() {
        if (!mLoaded) return false;
        mLoaded = false;
        PlaceholderAd.show(mContext, Color.rgb(240, 200, 30), button -> mListener.onAdDismissed(this), "Close");
        return true;
    }
}
