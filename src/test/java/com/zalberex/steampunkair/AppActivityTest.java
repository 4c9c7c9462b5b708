/*
 * Checks a freshly set-up AppActivity: the GL game view is first in its root layout, both
 * singletons hold this activity, and Back finishes it.
 */
package com.zalberex.steampunkair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zennebex.skads.Ads;
import com.zennebex.skhelper.Helper;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

public class AppActivityTest extends AppTest {
    @Test
    public void startsWithTheGameViewAndHandsBackToTheSystem() throws InterruptedException {
        assertTrue(activity.getRootFrameLayout().getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(activity, Helper.shared().getActivity());
        assertSame(activity, Ads.shared().getActivity());
        assertEquals(Arrays.asList("initWithActivity", "onStart", "onResume"), logs("skads.Ads"));
        // Both threads are drained first, so an empty native log shows that start-up queued
        // nothing for the game.
        runThreads();
        assertTrue(nativeCalls().isEmpty());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
