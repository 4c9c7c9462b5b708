/*
 * Sends broadcasts carrying a JSON payload under com.parse.Data and checks which key and value
 * pairs reach native code. The game asks for a key with sharedListenForPushKey, and a value may
 * arrive before or after that call.
 */
package com.zennebex.skads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zalberex.steampunkair.AppTest;

import java.util.Arrays;

import org.junit.Test;

/** Pushes arrive as Parse delivers them: broadcasts to the receiver that the manifest registers. */
public class PushTest extends AppTest {
    private void push(String action, String data) throws InterruptedException {
        // The explicit package keeps the broadcast inside this app. Draining the threads lets any
        // value reach native code before assertions.
        activity.sendBroadcast(new Intent(action).setPackage(activity.getPackageName()).putExtra("com.parse.Data", data));
        runThreads();
    }

    @Test
    public void aReceivedPushGivesTheGameItsKeysAndStillNotifies() throws InterruptedException {
        Ads.sharedListenForPushKey("gift");
        push("com.parse.push.intent.RECEIVE", "{\"gift\":\"100\",\"alert\":\"A gift for you\"}");
        assertEquals(Arrays.asList("sharedOnPushKeyReceived(gift, 100)"), nativeCalls());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void anOpenedPushGivesTheGameItsKeys() throws InterruptedException {
        Ads.sharedListenForPushKey("gift");
        push("com.parse.push.intent.OPEN", "{\"gift\":\"5\"}");
        assertEquals(Arrays.asList("sharedOnPushKeyReceived(gift, 5)"), nativeCalls());
    }

    @Test
    public void valuesWaitForTheirKeyAndAreDeliveredOnce() throws InterruptedException {
        // Values for keys nobody listens for are held. Listening later delivers them in the order
        // the keys are asked for, and asking for coins a second time delivers nothing more.
        push("com.parse.push.intent.RECEIVE", "{\"gift\":\"1\"}");
        push("com.parse.push.intent.OPEN", "{\"coins\":\"2\"}");
        assertTrue(nativeCalls().isEmpty());
        Ads.sharedListenForPushKey("coins");
        Ads.sharedListenForPushKey("gift");
        Ads.sharedListenForPushKey("coins");
        runThreads();
        assertEquals(Arrays.asList("sharedOnPushKeyReceived(coins, 2)", "sharedOnPushKeyReceived(gift, 1)"), nativeCalls());
    }

    @Test
    public void pushesReceivedWhileStoppedAreDropped() throws InterruptedException {
        // A push received while the activity is stopped is not held, so listening after resume
        // finds nothing.
        controller.pause().stop();
        push("com.parse.push.intent.RECEIVE", "{\"gift\":\"1\"}");
        controller.restart().resume();
        Ads.sharedListenForPushKey("gift");
        runThreads();
        assertTrue(nativeCalls().isEmpty());
    }

    @Test
    public void pushDataThatIsNotJsonIsLogged() throws InterruptedException {
        Ads.sharedListenForPushKey("gift");
        // A payload that is not JSON makes no native call and leaves a log line starting with this
        // text.
        push("com.parse.push.intent.RECEIVE", "gift");
        assertTrue(nativeCalls().isEmpty());
        assertTrue(logs("skads.Ads").stream().anyMatch(log -> log.startsWith("Failed to extract push notification")));
    }
}
