/*
 * Stand-in for Google Analytics for Android, which no registry serves: keeps what it is told and
 * logs it; no hit is sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;
    private int mLocalDispatchPeriod = 1800;

    public static GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) sInstance = new GoogleAnalytics();
        return sInstance;
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
        mLocalDispatchPeriod = dispatchPeriodInSeconds;
        Log.i("GAv4", "setLocalDispatchPeriod " + dispatchPeriodInSeconds);
    }

    public Tracker newTracker(String trackingId) {
        Log.i("GAv4", "newTracker " + trackingId);
        return new Tracker(trackingId);
    }
}
