/*
 * Shows rewarded videos by network number through Ads and compares the native calls. A watched
 * video gives a present call, then a reward call with the network and an amount, then a dismiss
 * call. In these tests network 3 is AdColony, 1 Chartboost and 7 Unity Ads.
 */
package com.zennebex.skads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalberex.steampunkair.AppTest;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RewardedVideoTest extends AppTest {
    private static final String WILL_PRESENT = "sharedOnWillPresentInterstitial()";
    private static final String DID_DISMISS = "sharedOnDidDismissInterstitial()";

    private void show(int network) throws InterruptedException {
        Ads.sharedShowRewardedVideo(network);
        runThreads();
    }

    @Test
    public void adColonyRewardsAWatchedVideo() throws InterruptedException {
        Ads.sharedInitAdColony("app", "zone");
        runThreads();
        assertTrue(Ads.sharedIsRewardedVideoAvailable(3));
        assertFalse(Ads.sharedIsRewardedVideoAvailable(1));
        show(3);
        // The video counts as unavailable as soon as it is shown, before it is closed.
        assertFalse(Ads.sharedIsRewardedVideoAvailable(3));
        closeAd();
        assertEquals(Arrays.asList(WILL_PRESENT, "sharedOnVideoRewardReceived(3, 5)", DID_DISMISS), nativeCalls());
    }

    @Test
    public void chartboostRewardsAWatchedVideoAndRetriesAFailedCache() throws InterruptedException {
        Ads.sharedSetDelayBetweenAdRequestsAfterFail(10);
        setOnline(false);
        Ads.sharedInitChartboost("app", "signature");
        runThreads();
        setOnline(true);
        // Chartboost cached while offline, so the first show has nothing and the game hears
        // nothing. The retry after the 10-second delay caches a video, which then pays 10.
        show(1);
        assertTrue(nativeCalls().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        show(1);
        closeAd();
        assertEquals(Arrays.asList(WILL_PRESENT, "sharedOnVideoRewardReceived(1, 10)", DID_DISMISS), nativeCalls());
    }

    @Test
    public void unityAdsRewardsACompletedVideoButNotASkippedOne() throws InterruptedException {
        Ads.sharedInitUnityAds("game");
        runThreads();
        show(7);
        closeAd();
        show(7);
        // A skipped Unity Ads video still presents and dismisses, but sends no reward call.
        press("Skip");
        runThreads();
        assertEquals(Arrays.asList(WILL_PRESENT, "sharedOnVideoRewardReceived(7, 0)", DID_DISMISS, WILL_PRESENT, DID_DISMISS),
                nativeCalls());

        controller.pause().resume();
        // After resume, Unity Ads is handed the current activity.
        assertTrue(logs("UnityAds").contains("changeActivity " + activity));
    }

    @Test
    public void emptyIdsAndUnknownNetworksShowNothing() throws InterruptedException {
        Ads.sharedInitAdColony("", "zone");
        Ads.sharedInitUnityAds("");
        runThreads();
        // Network 5 has no rewarded video here, and empty ids leave AdColony and Unity Ads unset.
        // So no show opens a dialog, and Unity Ads logs nothing.
        for (int network : new int[] {3, 7, 5}) show(network);
        assertFalse(Ads.sharedIsRewardedVideoAvailable(3));
        assertFalse(Ads.sharedIsRewardedVideoAvailable(5));
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(logs("UnityAds").isEmpty());
    }

    /** An interstitial event right after the rewarded video network's turn, in a fresh process. */
    private boolean interstitialShownAfter(int network) throws InterruptedException {
        Ads.sharedInitAdMob("", "interstitial-unit", false, false);
        Ads.sharedInitAdColony("app", "zone");
        runThreads();
        Ads.sharedAddNetworkToEvent(0, "level");
        // The show comes right before an event that honours the delay. A video that was shown
        // restarts the throttle and blocks AdMob, while network 1, never set up, shows nothing and
        // leaves AdMob free.
        show(network);
        Ads.sharedOnEvent("level", 0);
        runThreads();
        return logs("skads.Ads").contains("AdMob interstitial opened");
    }

    @Test
    public void aShownVideoRestartsTheInterstitialThrottle() throws InterruptedException {
        assertFalse(interstitialShownAfter(3));
    }

    @Test
    public void aVideoThatWasNotReadyLeavesTheThrottleAlone() throws InterruptedException {
        assertTrue(interstitialShownAfter(1));
    }
}
