/*
 * Stand-in for the Flurry Analytics SDK, which no registry serves as a jar: init starts a session
 * for the key; events logged in it are kept and logged; no data is sent.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static String sApiKey;
    private static final List<String> sEvents = new ArrayList<String>();

    public static void setLogEnabled(boolean enabled) {
        // The stand-in always logs, so a run shows what it was told.
    }

    public static void init(Context context, String apiKey) {
        sApiKey = apiKey;
        Log.i(TAG, "session started for " + apiKey);
    }

    public static boolean isSessionActive() {
        return sApiKey != null;
    }

    public static void logEvent(String eventId) {
        sEvents.add(eventId);
        Log.i(TAG, "logEvent " + eventId);
    }
}
