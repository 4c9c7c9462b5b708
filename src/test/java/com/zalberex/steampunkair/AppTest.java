package com.zalberex.steampunkair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.amazon.device.ads.AdRegistration;
import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.jirbo.adcolony.AdColony;
import com.parse.ParseReset;
import com.unity3d.ads.android.UnityAds;
import com.zennebex.skads.Ads;
import com.zennebex.skhelper.Helper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity as the system does; the game's calls then reach it as native code makes them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    private NetworkInfo network;

    @Before
    public void startApp() {
        // setup() drives create, start, resume and visible, as a launch by the system would.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** The singletons and the SDKs' state live as long as the process, which tests share. */
    @After
    public void resetProcess() throws Exception {
        // Parse is destroyed first so that the next test's Application can initialise it again.
        ParseReset.destroy();
        // Each listed class keeps static state for the life of the process, and every test runs in
        // that same process.
        for (Class<?> type : new Class<?>[] {Helper.class, Ads.class, Chartboost.class, AdColony.class, UnityAds.class,
                FlurryAgent.class, GoogleAnalytics.class, AdRegistration.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Only static fields outlive a test, so instance fields are skipped.
                if (!Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                Object value = field.get(null);
                // Collections and maps are emptied in place, whether or not the field is final.
                if (value instanceof Collection) ((Collection<?>) value).clear();
                else if (value instanceof Map) ((Map<?, ?>) value).clear();
                else if (!Modifier.isFinal(field.getModifiers())) field.set(null, Array.get(Array.newInstance(field.getType(), 1), 0));
            }
        }
    }

    /** Runs what is due on the UI thread, then waits until the GL thread has run what it was given. */
    protected void runThreads() throws InterruptedException {
        // idle() runs only tasks that are already due; delayed ones wait until a test moves the
        // clock with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // The latch is queued behind the GL thread's earlier work, so it counts down only once
        // that work has run.
        activity.runOnGLThread(done::countDown);
        // A timeout does not fail here; the assertions that follow do.
        done.await(5, TimeUnit.SECONDS);
    }

    /** What reached the game's native code, in order. */
    protected static List<String> nativeCalls() {
        return logs("cocos2dcpp");
    }

    protected void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first call saves the connected network so that a later setOnline(true) can restore
        // it.
        if (network == null) network = connectivity.getActiveNetworkInfo();
        // A null active network is how ConnectivityManager reports being offline.
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    /** Closes the ad on screen as its button does, then lets the callbacks run. */
    protected void closeAd() throws InterruptedException {
        press("Close");
        runThreads();
    }

    protected static List<String> logs(String tag) {
        // Only the message text is kept; the level and any throwable are dropped.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Presses the button with this word on the dialog on screen. */
    protected static void press(String word) {
        // Only the newest dialog is searched, so a test must press before another dialog opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // This throws when no view shows the word; when several do, the first one found is
        // clicked.
        found.get(0).performClick();
    }
}
