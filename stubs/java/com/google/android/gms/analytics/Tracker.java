/*
 * Stand-in for Google Analytics for Android, which no registry serves: keeps what it is told and
 * logs it; no hit is sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

public class Tracker {
    private final String mTrackingId;
    private boolean mExceptionReporting;
    private boolean mAdvertisingIdCollection;
    private boolean mAutoActivityTracking;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        mExceptionReporting = enable;
        Log.i("GAv4", mTrackingId + " enableExceptionReporting " + enable);
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        mAdvertisingIdCollection = enable;
        Log.i("GAv4", mTrackingId + " enableAdvertisingIdCollection " + enable);
    }

    public void enableAutoActivityTracking(boolean enable) {
        mAutoActivityTracking = enable;
        Log.i("GAv4", mTrackingId + " enableAutoActivityTracking " + enable);
    }
}
