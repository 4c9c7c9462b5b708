/*
 * Stand-in for the AppLovin SDK, which no registry serves as a jar: only the members that Ads calls.
 */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
