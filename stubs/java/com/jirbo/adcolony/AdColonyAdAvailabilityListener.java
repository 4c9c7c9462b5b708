/*
 * Stand-in for the AdColony SDK, which no registry serves: only the members that Ads calls.
 */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
