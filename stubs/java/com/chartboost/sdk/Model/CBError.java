/*
 * Stand-in for the Chartboost SDK, which no registry serves: only the members that Ads calls.
 */
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError {
        INTERNET_UNAVAILABLE
    }
}
