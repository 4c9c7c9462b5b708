/*
 * Drives AmazonEventInterstitial through a listener that records each callback as a string, so
 * each test compares the whole sequence. Each request first gives Ads the app key and says whether
 * the server parameter may stand in for it. It then asks the adapter to load and drains both
 * threads, so the load result is in before assertions.
 */
package com.zennebex.skads;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.zalberex.steampunkair.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Plays the mediating host: creates the adapter and calls it as AdMob mediation does. */
public class AmazonEventInterstitialTest extends AppTest {
    private final List<String> reported = new ArrayList<String>();
    private final AmazonEventInterstitial adapter = new AmazonEventInterstitial();
    private final CustomEventInterstitialListener host = new CustomEventInterstitialListener() {
        public void onAdLoaded() {
            reported.add("loaded");
        }

        public void onAdFailedToLoad(int errorCode) {
            reported.add("failed " + errorCode);
        }

        public void onAdOpened() {
            reported.add("opened");
        }

        public void onAdClosed() {
            reported.add("closed");
        }
    };

    private void request(String appKey, boolean useServerParameter, String serverParameter) throws InterruptedException {
        Ads.sharedInitAmazonViaAdMob(appKey, useServerParameter);
        adapter.requestInterstitialAd(activity, host, serverParameter, null, null);
        runThreads();
    }

    @Test
    public void servesAnAmazonInterstitialToTheHost() throws InterruptedException {
        // Showing before any load reports nothing. Showing again after the ad closed also reports
        // nothing, since the expected list holds a single opened.
        adapter.showInterstitial();
        request("amazon-key", false, "");
        adapter.showInterstitial();
        closeAd();
        adapter.showInterstitial();
        assertEquals(Arrays.asList("loaded", "opened", "closed"), reported);
    }

    @Test
    public void theServerParameterIsTheKeyOnlyWhenAllowedAndGiven() throws InterruptedException {
        // The app key is empty each time, so only the allowed, non-empty server parameter loads.
        // Disallowing it or sending it empty leaves no key, and the load fails with code 0.
        request("", true, "server-key");
        request("", false, "server-key");
        request("", true, "");
        assertEquals(Arrays.asList("loaded", "failed 0", "failed 0"), reported);
    }

    @Test
    public void aLoadWithNoNetworkFailsWithTheNetworkCode() throws InterruptedException {
        // With the network gone before the request, the failure code is 2 instead of 0.
        setOnline(false);
        request("amazon-key", false, "");
        assertEquals(Arrays.asList("failed 2"), reported);
    }
}
