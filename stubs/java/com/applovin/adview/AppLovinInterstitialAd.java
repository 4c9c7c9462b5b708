/*
 * Stand-in for the AppLovin SDK, which no registry serves as a jar: only the members that Ads calls.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog(context);
    }
}
