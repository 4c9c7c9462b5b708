/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves as a jar: only the
 * members that Ads and AmazonEventInterstitial call.
 */
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;

/** A mediation adapter, created by the mediating host from its class name. */
public interface CustomEventInterstitial {
    void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter,
            MediationAdRequest mediationAdRequest, Bundle customEventExtras);

    void showInterstitial();

    void onDestroy();

    void onPause();

    void onResume();
}
