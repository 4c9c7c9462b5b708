/*
 * Schedules the daily notification through Helper and follows it through Robolectric's alarm
 * manager. The stored alarm is fired, the broadcast posts notification id 1, and tapping it starts
 * AppActivity with the text. schedule() returns the next scheduled alarm, so each test can read
 * its time, repeat interval and intent.
 */
package com.zennebex.skhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalberex.steampunkair.AppActivity;
import com.zalberex.steampunkair.AppTest;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class DailyNotificationTest extends AppTest {
    private ScheduledAlarm schedule(String text, int hour, int minute) {
        Helper.sharedScheduleDailyNotificationWithText("Daily gift", text, hour, minute);
        return alarms().peekNextScheduledAlarm();
    }

    private org.robolectric.shadows.ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private Notification posted() {
        // Idling the main looper lets the delivered broadcast run before the notification manager
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void notificationTextReachesTheGameWhenTapped() throws Exception {
        ScheduledAlarm alarm = schedule("Come back!", 9, 30);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Firing the alarm's PendingIntent reaches the receiver, which posts the saved title and
        // text with the app's icon drawable.
        alarm.operation.send();
        Notification notification = posted();
        assertEquals("Daily gift", shadowOf(notification).getContentTitle());
        assertEquals("Come back!", shadowOf(notification).getContentText());
        assertEquals(activity.getResources().getIdentifier("icon", "drawable", activity.getPackageName()), notification.icon);

        notification.contentIntent.send();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        // The tap's intent is used twice: as a new intent to the running single-top activity, and
        // as the start intent of a fresh one. Each passes the text to the game once.
        controller.newIntent(opened);
        runThreads();
        activity = Robolectric.buildActivity(AppActivity.class, opened).setup().get();
        runThreads();
        assertEquals(Arrays.asList("sharedSetLastLocalNotificationText(Come back!)",
                "sharedSetLastLocalNotificationText(Come back!)"), nativeCalls());
    }

    @Test
    public void firesAtTheNextHourAndMinuteAfterNow() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // There are three cases. The current hour and minute is already due, so it moves to
        // tomorrow; the start of the next hour falls later today; the start of the previous hour
        // falls tomorrow. Seconds are zeroed and times are compared in whole seconds. At 14:20:35,
        // for example, 14:20 fires tomorrow, 15:00 today and 13:00 tomorrow.
        for (int[] time : new int[][] {{hour, minute}, {(hour + 1) % 24, 0}, {(hour + 23) % 24, 0}}) {
            Calendar expected = (Calendar) now.clone();
            expected.set(Calendar.HOUR_OF_DAY, time[0]);
            expected.set(Calendar.MINUTE, time[1]);
            expected.set(Calendar.SECOND, 0);
            if (!expected.after(now)) expected.add(Calendar.DATE, 1);
            assertEquals(expected.getTimeInMillis() / 1000, schedule("", time[0], time[1]).getTriggerAtMs() / 1000);
        }
    }

    @Test
    public void schedulingAgainReplacesTheAlarmAndUnschedulingCancelsIt() {
        schedule("First", 9, 30);
        schedule("Second", 10, 0);
        // Scheduling again replaces the first alarm instead of adding one, and the replacement's
        // intent carries the new text.
        assertEquals(1, alarms().getScheduledAlarms().size());
        Intent fired = shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("Second", fired.getStringExtra(Helper.DAILY_NOTIFICATION_TEXT_KEY));
        Helper.sharedUnscheduleDailyNotification();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void nothingIsPostedWithoutTitleAndText() {
        // An alarm broadcast with text but no title posts nothing.
        activity.sendBroadcast(new Intent(activity, AlarmReceiver.class).putExtra(Helper.DAILY_NOTIFICATION_TEXT_KEY, "Come back!"));
        assertNull(posted());
    }
}
