/*
 * Calls the analytics entry points on Ads and checks what each SDK logged under its own tag. An
 * empty key leaves its SDK silent, and a given key configures the SDK.
 */
package com.zennebex.skads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalberex.steampunkair.AppTest;

import java.util.Arrays;

import org.junit.Test;

public class AnalyticsTest extends AppTest {
    @Test
    public void flurryLogsEventsOnlyInASession() {
        // Logging before any session and after an init with an empty key leave no trace. Only the
        // keyed init starts a session that logEvent then reaches.
        Ads.sharedLogFlurry("before");
        Ads.sharedInitFlurry("");
        Ads.sharedLogFlurry("unkeyed");
        Ads.sharedInitFlurry("flurry-key");
        Ads.sharedLogFlurry("level_up");
        assertEquals(Arrays.asList("session started for flurry-key", "logEvent level_up"), logs("FlurryAgent"));
    }

    @Test
    public void googleAnalyticsTracksWithEverythingOn() {
        Ads.sharedInitGoogleAnalytics("");
        assertTrue(logs("GAv4").isEmpty());
        Ads.sharedInitGoogleAnalytics("UA-1");
        assertEquals(Arrays.asList("setLocalDispatchPeriod 60", "newTracker UA-1", "UA-1 enableExceptionReporting true",
                "UA-1 enableAdvertisingIdCollection true", "UA-1 enableAutoActivityTracking true"), logs("GAv4"));
    }

    @Test
    public void tapjoyConnectsThroughReflection() {
        Ads.sharedInitTapJoy("", "secret");
        assertTrue(logs("TapjoyConnect").isEmpty());
        Ads.sharedInitTapJoy("tapjoy-app", "secret");
        assertEquals(Arrays.asList("connected com.zalberex.steampunkair as tapjoy-app"), logs("TapjoyConnect"));
        // This message is what Ads logs when the reflective load or call fails, so its absence
        // shows the connect went through.
        assertFalse(logs("skads.Ads").contains("initTapJoy: dynamic class loading or method execution failed"));
    }

    @Test
    public void theAdvertisingIdStaysTheSame() {
        String id = Ads.sharedGetAdvertisingID();
        assertFalse(id.isEmpty());
        assertEquals(id, Ads.sharedGetAdvertisingID());
    }
}
