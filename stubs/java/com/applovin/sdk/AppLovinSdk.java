/*
 * Stand-in for the AppLovin SDK, which no registry serves as a jar: only the members that Ads calls.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private final String mSdkKey;

    private AppLovinSdk(String sdkKey) {
        mSdkKey = sdkKey;
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk(sdkKey);
    }
}
