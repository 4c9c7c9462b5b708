/*
 * Sets up AdMob banners through Ads and inspects the root layout, where the banner sits inside a
 * RelativeLayout added after the game view. Heights are read through sharedGetBannerHeight, which
 * gives 0 for index 1 and whenever no banner exists.
 */
package com.zennebex.skads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalberex.steampunkair.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class BannerTest extends AppTest {
    @Test
    public void bannerShowsAtTheBottomOnlyWhenAskedAndStaysOnResume() {
        Ads.sharedInitAdMob("banner-unit", "", true, false);
        FrameLayout root = activity.getRootFrameLayout();
        // Child 0 is the game view, so the banner's container is child 1.
        View banner = ((RelativeLayout) root.getChildAt(1)).getChildAt(0);
        assertNotEquals(0, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(View.GONE, banner.getVisibility());
        Ads.sharedShowBanner(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        Ads.sharedHideBanner(0);
        assertEquals(View.GONE, banner.getVisibility());
        // The height of 50 is read while the banner is hidden, so it does not depend on
        // visibility.
        assertEquals(50, Ads.sharedGetBannerHeight(0), 0);
        assertEquals(0, Ads.sharedGetBannerHeight(1), 0);

        // A pause and resume must not add a second container; the root keeps exactly two children.
        controller.pause().resume();
        assertEquals(2, root.getChildCount());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletsGetAFullBannerAndSmartBannersFollowTheScreenHeight() {
        Ads.sharedInitAdMob("banner-unit", "", false, false);
        assertEquals(60, Ads.sharedGetBannerHeight(0), 0);
        Ads.sharedInitAdMob("banner-unit", "", false, true);
        assertEquals(90, Ads.sharedGetBannerHeight(0), 0);
    }

    @Test
    public void aRecreatedActivityHoldsNoBannerOfTheDestroyedOne() {
        Ads.sharedInitAdMob("banner-unit", "", true, false);
        // The recreated activity's root holds only the game view and the height drops to 0, so no
        // banner carries over.
        controller.recreate();
        assertEquals(1, controller.get().getRootFrameLayout().getChildCount());
        assertEquals(0, Ads.sharedGetBannerHeight(0), 0);
    }

    @Test
    public void anEmptyUnitIdMakesNoBanner() {
        Ads.sharedInitAdMob("", "", true, false);
        assertEquals(1, activity.getRootFrameLayout().getChildCount());
        assertEquals(0, Ads.sharedGetBannerHeight(0), 0);
    }
}
