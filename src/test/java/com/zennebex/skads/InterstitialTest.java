/*
 * Checks how Ads picks interstitial networks for a named game event. Here network 0 is AdMob, 1
 * Chartboost and 2 AppLovin, each added to the event's list in turn order. shown() cuts the Ads
 * log down to the three on-screen messages, and every event drains both threads so the chosen ad
 * is up before assertions.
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
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class InterstitialTest extends AppTest {
    private static final String ADMOB = "AdMob interstitial opened";
    private static final String CHARTBOOST = "CHARTBOOST SHOULD DISPLAY INTERSTITIAL 'Default";
    private static final String APPLOVIN = "AppLovin ad displayed";

    /**
     * AdMob gets only an interstitial unit and no banner; draining the threads lets all three
     * loads finish.
     */
    private void initAll() throws InterruptedException {
        Ads.sharedInitAdMob("", "interstitial-unit", false, false);
        Ads.sharedInitChartboost("app", "signature");
        Ads.sharedInitAppLovin("sdk-key");
        runThreads();
    }

    /** Which networks showed an interstitial, in order. */
    private static List<String> shown() {
        return logs("skads.Ads").stream().filter(Arrays.asList(ADMOB, CHARTBOOST, APPLOVIN)::contains).collect(Collectors.toList());
    }

    private void event(int ignoreMinDelay) throws InterruptedException {
        Ads.sharedOnEvent("level", ignoreMinDelay);
        runThreads();
    }

    @Test
    public void eventsShowTheNetworksInTurnAndTellTheGame() throws InterruptedException {
        initAll();
        // AdMob listed twice takes a second turn, so the fourth event wraps back to it. Each ad
        // adds a present and a dismiss call, so four ads make 8 native calls.
        for (int network : new int[] {0, 1, 2, 0}) Ads.sharedAddNetworkToEvent(network, "level");
        for (int i = 0; i < 4; i++) {
            event(1);
            closeAd();
        }
        assertEquals(Arrays.asList(ADMOB, CHARTBOOST, APPLOVIN, ADMOB), shown());
        assertEquals(8, nativeCalls().size());
        assertEquals(Arrays.asList("sharedOnWillPresentInterstitial()", "sharedOnDidDismissInterstitial()"), nativeCalls().subList(6, 8));
    }

    @Test
    public void aShownAdThrottlesEventsUnlessTheGameSkipsTheDelay() throws InterruptedException {
        initAll();
        Ads.sharedAddNetworkToEvent(2, "level");
        Ads.sharedAddNetworkToEvent(1, "level");
        event(0);
        closeAd();
        // Just after an ad, an event that honours the delay (argument 0) shows nothing. Skipping
        // the delay (argument 1) lets Chartboost, next in turn, show.
        event(0);
        assertEquals(Arrays.asList(APPLOVIN), shown());
        event(1);
        assertEquals(Arrays.asList(APPLOVIN, CHARTBOOST), shown());
        closeAd();
        // With the minimum delay at 0, an honouring event shows again, and the turn is back at
        // AppLovin.
        Ads.sharedSetMinDelayBetweenEvents(0);
        event(0);
        assertEquals(Arrays.asList(APPLOVIN, CHARTBOOST, APPLOVIN), shown());
    }

    @Test
    public void aNetworkWithNothingReadyLeavesTheThrottleAndPassesTheTurn() throws InterruptedException {
        // AdMob is set up offline so nothing loads, while AppLovin is set up online. Across two
        // events that both honour the delay only AppLovin shows, so AdMob's empty turn did not
        // start the throttle.
        setOnline(false);
        Ads.sharedInitAdMob("", "interstitial-unit", false, false);
        setOnline(true);
        Ads.sharedInitAppLovin("sdk-key");
        runThreads();
        Ads.sharedAddNetworkToEvent(0, "level");
        Ads.sharedAddNetworkToEvent(2, "level");
        event(0);
        event(0);
        assertEquals(Arrays.asList(APPLOVIN), shown());
    }

    @Test
    public void networkListsFreezeOnceAnEventHasFired() throws InterruptedException {
        initAll();
        Ads.sharedAddNetworkToEvent(1, "level");
        event(1);
        closeAd();
        // AppLovin is added after the event fired and never joins the list, so Chartboost shows
        // both times.
        Ads.sharedAddNetworkToEvent(2, "level");
        event(1);
        closeAd();
        assertEquals(Arrays.asList(CHARTBOOST, CHARTBOOST), shown());
    }

    @Test
    public void emptyIdsLeaveTheirNetworksOut() throws InterruptedException {
        // Empty unit, signature and key leave each network out. No event shows anything, and
        // Chartboost logs nothing at all.
        Ads.sharedInitAdMob("", "", false, false);
        Ads.sharedInitChartboost("app", "");
        Ads.sharedInitAppLovin("");
        runThreads();
        for (int network = 0; network < 3; network++) Ads.sharedAddNetworkToEvent(network, "level");
        for (int i = 0; i < 3; i++) event(1);
        assertTrue(shown().isEmpty());
        assertTrue(logs("Chartboost").isEmpty());
    }

    @Test
    public void failedLoadsAreAskedAgainAfterTheDelay() throws InterruptedException {
        Ads.sharedSetDelayBetweenAdRequestsAfterFail(30);
        setOnline(false);
        Ads.sharedInitAdMob("", "interstitial-unit", false, false);
        Ads.sharedInitChartboost("app", "signature");
        runThreads();
        setOnline(true);
        // Loads that failed offline are asked again after 30 seconds. At 29 seconds of looper time
        // AdMob has not loaded; one second later both networks report a load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(logs("skads.Ads").contains("AdMob interstitial loaded"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(logs("skads.Ads").contains("AdMob interstitial loaded"));
        assertTrue(logs("skads.Ads").contains("CHARTBOOST DID CACHE INTERSTITIAL 'Default"));
    }

    @Test
    public void chartboostFollowsTheActivityAndTakesBackWhileItsAdIsOnScreen() throws InterruptedException {
        Ads.sharedInitChartboost("app", "signature");
        runThreads();
        Ads.sharedAddNetworkToEvent(1, "level");
        event(1);
        // While Chartboost's ad is up, Ads takes Back and dismisses the ad instead of finishing
        // the activity. Once the ad is gone, Back is no longer taken.
        assertTrue(Ads.shared().onBackPressed());
        assertFalse(activity.isFinishing());
        runThreads();
        assertEquals(Arrays.asList("sharedOnWillPresentInterstitial()", "sharedOnDidDismissInterstitial()"), nativeCalls());
        assertFalse(Ads.shared().onBackPressed());

        // Chartboost's log follows the activity from creation to destruction, apart from resume.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("started app", "onCreate", "onStart", "onPause", "onStop", "onDestroy"), logs("Chartboost"));
    }
}
