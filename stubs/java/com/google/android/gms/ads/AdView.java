/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves as a jar: only the
 * members that Ads and AmazonEventInterstitial call.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import stubs.PlaceholderAd;

/** A banner: the width of its parent, the height of its ad size, blank until an ad loads. */
public class AdView extends View {
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * No ad size or unit id check here, unlike Google Mobile Ads, which then throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        final boolean online = PlaceholderAd.online(getContext());
        PlaceholderAd.post(() -> {
            if (online) {
                setBackgroundColor(Color.rgb(40, 110, 200));
                mAdListener.onAdLoaded();
            } else {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    /** An ad still loading then reports to nobody. */
    public void destroy() {
        mAdListener = new AdListener() {
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), mAdSize.getHeightInPixels(getContext()));
    }
}
