/*
 * Stand-in for the AdColony SDK, which no registry serves. Each configured zone readies a blank
 * placeholder video while the device is online and reports it to the availability listeners; a
 * shown video makes its zone unavailable until the next one is ready.
 */
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.PlaceholderAd;

public final class AdColony {
    static Activity sActivity;
    static final Set<String> sReadyZones = new HashSet<String>();
    static final List<AdColonyV4VCListener> sRewardListeners = new ArrayList<AdColonyV4VCListener>();
    private static final List<AdColonyAdAvailabilityListener> sAvailabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        sActivity = activity;
        for (String zoneId : zoneIds) load(zoneId);
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        sRewardListeners.add(listener);
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        sAvailabilityListeners.add(listener);
    }

    static void load(final String zoneId) {
        if (!PlaceholderAd.online(sActivity)) return;
        PlaceholderAd.post(() -> setReady(zoneId, true));
    }

    static void setReady(String zoneId, boolean ready) {
        if (ready) sReadyZones.add(zoneId);
        else sReadyZones.remove(zoneId);
        for (AdColonyAdAvailabilityListener listener : sAvailabilityListeners) {
            listener.onAdColonyAdAvailabilityChange(ready, zoneId);
        }
    }
}
