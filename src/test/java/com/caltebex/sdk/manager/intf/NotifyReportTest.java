/*
 * Robolectric tests for two features of the game activity: local notifications and event reports.
 * For notifications, doNotiferSend takes JSON with a title, a text and a due time in epoch
 * seconds. The tests move the main looper's clock to check when the notification posts, and that
 * destroying the activity drops one still pending. For reports, the tests search the "SDKManager"
 * log for "report=>" lines. They poll with real sleeps rather than idling the looper, so the
 * report is finished by work that runs outside the test thread.
 */
package com.caltebex.sdk.manager.intf;

import static com.caltebex.sdk.manager.intf.Launch.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotifyReportTest {

    /**
     * This is the application's notification service, which is also where the activity posts under
     * Robolectric.
     */
    private final NotificationManager manager = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The shadow keeps every notification posted, so tests can count them and read them back.
     */
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /**
     * The time is in whole epoch seconds. For example, secondsFromNow 60 gives
     * currentTimeMillis/1000 + 60. Truncating the milliseconds can make a time of 0 up to a second
     * in the past, and the first test shows such a time still posts at once.
     */
    private static String notifer(long secondsFromNow) {
        return "{\"title\":\"Energy\",\"text\":\"Your energy is full\",\"time\":"
                + (System.currentTimeMillis() / 1000 + secondsFromNow) + "}";
    }

    @Test
    public void doNotiferSendPostsTheNotification() throws Exception {
        Launch.game().doNotiferSend(notifer(0));
        // Runs the work queued on the main looper, which must happen before the notification
        // appears.
        ShadowLooper.idleMainLooper();
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Energy", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", notification.extras.getString(Notification.EXTRA_TEXT));
        // Checks that the channel the notification names was also created, not just referenced.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void notificationWaitsForItsTimeAndDestroyDropsIt() throws Exception {
        ActivityController<GameActivity> controller = Launch.start();
        controller.get().doNotiferSend(notifer(60));
        // 55 s is short of the 60 s delay, so nothing has posted yet; the extra 10 s reaches 65 s
        // and the notification posts.
        ShadowLooper.idleMainLooper(55, TimeUnit.SECONDS);
        assertEquals(0, notifications.size());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, notifications.size());

        controller.get().doNotiferSend(notifer(60));
        // Schedules a second notification 60 s ahead, then destroys the activity before it is due.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
        // Still only the first notification after 65 s, so destroy cancelled the pending one.
        assertEquals(1, notifications.size());
    }

    /**
     * Matches only lines that begin with "report=>" and contain the text, so other log lines that
     * mention the event do not count.
     */
    private static boolean posted(String text) {
        return logs("SDKManager").stream().anyMatch(m -> m.startsWith("report=>") && m.contains(text));
    }

    @Test
    public void doReporterSendPostsToTheServerWhenOpen() throws Exception {
        // Gives the telephony shadow a fixed device id, which the expected report body below must
        // contain.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("358240051111110");
        Launch.game().doReporterSend("{\"event\":\"level_up\"}");
        // Polls for up to 100 × 100 ms, about 10 s, and stops as soon as the report shows up.
        for (int i = 0; i < 100 && !posted("level_up"); i++) {
            Thread.sleep(100);
        }
        // The report is nested as an escaped JSON string, followed by channelId "1", the device id
        // set above, and a time field. The match ends at the time field's opening quote, so the
        // time value itself is not checked.
        assertTrue(posted("\"report\":\"{\\\"event\\\":\\\"level_up\\\"}\",\"channelId\":\"1\",\"deviceId\":\"358240051111110\",\"time\":\""));
    }

    @Test
    public void nothingIsPostedWhenReportingIsClosed() throws Exception {
        // Set before Launch.game, so the activity starts with reporting already switched off.
        Launch.metaData("SDK_OPEN_REPORT", false);
        Launch.game().doReporterSend("{\"event\":\"closed_report\"}");
        // An absence cannot be polled for, so the test waits a fixed 6.5 s before checking that
        // nothing was posted.
        Thread.sleep(6500);
        assertFalse(posted("closed_report"));
    }
}
