/*
 * Stand-in for the Tapjoy SDK, which no registry serves: Ads loads this class by reflection. The
 * connect keeps the app's ids and logs it; there is no Tapjoy server to reach.
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public final class TapjoyConnect {
    private static String sAppId;

    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        sAppId = appId;
        Log.i("TapjoyConnect", "connected " + context.getPackageName() + " as " + appId);
    }
}
