/*
 * Stand-in for the AdColony SDK, which no registry serves: only the members that Ads calls.
 */
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
