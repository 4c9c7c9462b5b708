/*
 * Calls Helper's static entry points against the running activity and reads their effects from
 * Robolectric's shadows: started intents, alert dialogs, the clipboard, the package manager and
 * logs. checkActivities(true) makes a start fail when no activity resolves the intent, which
 * drives the fallback branches.
 */
package com.zennebex.skhelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.zalberex.steampunkair.AppActivity;
import com.zalberex.steampunkair.AppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class HelperTest extends AppTest {
    @Test
    public void emailComposerOffersTheMailAppsOrSaysThereAreNone() {
        // The body is HTML, so the intent text is the rendered text with its tags dropped. The
        // chooser is started for a result.
        Helper.sharedPresentEmailComposer("a@b.c", new String[] {"d@e.f"}, "Hi", "<b>Play</b>");
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Pick an email app:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"a@b.c"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[] {"d@e.f"}, email.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Hi", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Play", email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        // An empty CC array leaves the CC extra off entirely.
        Helper.sharedPresentEmailComposer("a@b.c", new String[0], "Hi", "Play");
        email = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertFalse(email.hasExtra(Intent.EXTRA_CC));

        // With nothing to resolve the intent, the composer shows an alert instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        Helper.sharedPresentEmailComposer("a@b.c", new String[0], "Hi", "Play");
        assertEquals("There are no email clients installed.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void linksOpenInTheBrowserOrAreLogged() {
        Helper.sharedOpenUrl("https://example.com/");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/"), view.getData());

        shadowOf(activity.getApplication()).checkActivities(true);
        Helper.sharedOpenUrl("https://example.com/");
        // With no browser to resolve the view intent, Helper logs this message under its own tag
        // and no exception reaches the test.
        assertEquals("Failed to start browser activity..", ShadowLog.getLogsForTag("skhelper.Helper").get(0).msg);
    }

    @Test
    public void dialogButtonsReachNativeCodeOnTheGlThread() throws InterruptedException {
        // The captions choose the buttons: a positive caption alone hides negative, positive with
        // negative hides neutral, and all three show. The callback index is 0 for positive, 1 for
        // negative and 2 for neutral, and it reaches native code once the GL thread runs.
        Helper.sharedShowDialogBox("Quit?", "Sure?", "Yes", "", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Helper.sharedShowDialogBox("Quit?", "Sure?", "Yes", "No", "");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Helper.sharedShowDialogBox("Quit?", "Sure?", "Yes", "No", "Later");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        runThreads();
        assertEquals(Arrays.asList("sharedOnDialogBoxCallback(0)", "sharedOnDialogBoxCallback(1)",
                "sharedOnDialogBoxCallback(2)"), nativeCalls());
    }

    @Test
    public void otherCaptionMixesShowNoDialog() {
        // A missing positive caption, or a neutral one without a negative, shows no dialog at all.
        Helper.sharedShowDialogBox("Quit?", "Sure?", "", "No", "");
        Helper.sharedShowDialogBox("Quit?", "Sure?", "Yes", "", "Later");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void phonesAreNoTabletsAndNetworkLossIsSeen() {
        // The default test screen is not a tablet; the large-size qualifier test below makes one.
        assertFalse(Helper.sharedIsDeviceTablet());
        assertTrue(Helper.sharedHasNetworkConnection());
        // Network state is read on each call, so clearing the active network shows at once.
        setOnline(false);
        assertFalse(Helper.sharedHasNetworkConnection());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreensAreTablets() {
        assertTrue(Helper.sharedIsDeviceTablet());
    }

    @Test
    public void copiesToTheClipboard() {
        Helper.sharedCopyToClipboard("code 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharesTextThroughTheChooserOrWhatsApp() {
        Helper.sharedNativeShareText("My score");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share to...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("My score", share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(Helper.sharedIsWhatsAppInstalled());

        // The install is seen once a new activity is set up after it. The direct share is started
        // from that new activity and targets the com.whatsapp package.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        AppActivity restarted = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(Helper.sharedIsWhatsAppInstalled());
        Helper.sharedNativeShareWhatsApp("My score");
        Intent direct = shadowOf(restarted).getNextStartedActivity();
        assertEquals("com.whatsapp", direct.getPackage());
        assertEquals("My score", direct.getStringExtra(Intent.EXTRA_TEXT));
    }
}
