/*
 * Stand-in for the AdColony SDK, which no registry serves: only the members that Ads calls.
 */
package com.jirbo.adcolony;

public interface AdColonyAdListener {
    void onAdColonyAdAttemptFinished(AdColonyAd ad);

    void onAdColonyAdStarted(AdColonyAd ad);
}
