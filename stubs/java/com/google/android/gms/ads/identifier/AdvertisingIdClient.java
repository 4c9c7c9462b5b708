/*
 * Stand-in for Google Play services, which no registry serves as a jar: only the members that Ads
 * calls.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

/** The device's advertising id: made once, then kept in the app's storage. */
public class AdvertisingIdClient {
    public static final class Info {
        private final String mId;

        Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }

    /**
     * Any thread works here; Play services throws on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        SharedPreferences preferences = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        if (!preferences.contains("id")) preferences.edit().putString("id", UUID.randomUUID().toString()).commit();
        return new Info(preferences.getString("id", null));
    }
}
