/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves as a jar: only the
 * members that Ads and AmazonEventInterstitial call.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(50);
    public static final AdSize FULL_BANNER = new AdSize(60);
    /** Its height follows the screen's height. */
    public static final AdSize SMART_BANNER = new AdSize(0);

    private final int mHeightDp;

    private AdSize(int heightDp) {
        mHeightDp = heightDp;
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenHeightDp = metrics.heightPixels / metrics.density;
        int heightDp = mHeightDp != 0 ? mHeightDp : screenHeightDp <= 400 ? 32 : screenHeightDp <= 720 ? 50 : 90;
        return Math.round(heightDp * metrics.density);
    }
}
