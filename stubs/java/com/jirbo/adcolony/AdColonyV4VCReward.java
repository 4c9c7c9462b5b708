/*
 * Stand-in for the AdColony SDK, which no registry serves: only the members that Ads calls.
 */
package com.jirbo.adcolony;

public class AdColonyV4VCReward {
    private final int mAmount;

    AdColonyV4VCReward(int amount) {
        mAmount = amount;
    }

    public int amount() {
        return mAmount;
    }
}
