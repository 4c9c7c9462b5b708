/*
 * Stand-in for the AdColony SDK, which no registry serves. A rewarded video of a zone: shown as a
 * placeholder dialog, it rewards when closed, then its zone readies the next video.
 */
package com.jirbo.adcolony;

import android.graphics.Color;

import stubs.PlaceholderAd;

public class AdColonyV4VCAd extends AdColonyAd {
    /** Stands for the reward set in the AdColony dashboard. */
    private static final int REWARD = 5;
    private final String mZoneId;
    private AdColonyAdListener mListener;

    public AdColonyV4VCAd(String zoneId) {
        mZoneId = zoneId;
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Shows no dialog in this stub, unlike AdColony, which asks before the video plays.
     */
    public AdColonyV4VCAd withConfirmationDialog() {
        return this;
    }

    public AdColonyV4VCAd withResultsDialog() {
        return this;
    }

    public boolean isReady() {
        return AdColony.sReadyZones.contains(mZoneId);
    }

    public void show() {
        if (!isReady()) return;
        AdColony.setReady(mZoneId, false);
        PlaceholderAd.show(AdColony.sActivity, Color.rgb(200, 40, 60), button -> {
            for (AdColonyV4VCListener listener : AdColony.sRewardListeners) {
                listener.onAdColonyV4VCReward(new AdColonyV4VCReward(REWARD));
            }
            mListener.onAdColonyAdAttemptFinished(this);
            AdColony.load(mZoneId);
        }, "Close");
        PlaceholderAd.post(() -> mListener.onAdColonyAdStarted(this));
    }
}
