/*
 * Drives the push-notice side of the app through the calls the game script makes: local notices
 * are added and removed through SFPushNotificationJava, server notice lists are fetched through
 * AlarmHelper, and daily alarms repeat that fetch. Each test reads what was scheduled from
 * Robolectric's shadow AlarmManager and tells alarms apart by the action and "id" extra of their
 * saved intents. It then fires them by hand through ServiceReceiver and checks the posted
 * Notification. Server lists are JSON bodies served by the shared test server, with times in whole
 * seconds, while the alarm manager works in milliseconds.
 */
package com.zalrilin.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.org.base.AppTestCase;
import com.org.base.MyApplication;
import com.org.sdk.AppActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The script's part of the push notices, with the alarms firing as AlarmManager would fire them. */
public class PushJobsTest extends AppTestCase {

    /**
     * Robolectric's view of the app's AlarmManager; its scheduled-alarm list is what every lookup
     * below searches.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * The notification recorded by the shadow NotificationManager under this id, or null when
     * nothing was posted, which the end-date test relies on.
     */
    private Notification notification(int id) {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * The Intent that was saved when the alarm's PendingIntent was made; its action and extras are
     * all the tests use to tell push alarms from daily ones.
     */
    private static Intent intent(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /**
     * The alarm's broadcast, delivered to the manifest's receiver as Android would. (Robolectric only routes
     * broadcasts through intent filters, and the receiver, reached by explicit intents only, has none.)
     */
    private static void fire(ScheduledAlarm alarm) {
        // The receiver is called straight with the app context, and idle() follows so the caller's
        // checks see the work the receiver left queued.
        new ServiceReceiver().onReceive(MyApplication.getContext(), intent(alarm));
        idle();
    }

    /** The "push" alarm scheduled for a notice id, or null. */
    private ScheduledAlarm pushAlarm(int id) {
        // The first match wins; the -1 default keeps an alarm with no "id" extra from matching a
        // non-negative notice id.
        for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
            Intent i = intent(a);
            if ("push".equals(i.getAction()) && i.getIntExtra("id", -1) == id)
                return a;
        }
        return null;
    }

    /**
     * Duplicates are kept, so the size counts scheduled notices; daily alarms, whose actions are
     * numbers, are left out.
     */
    private List<Integer> pushIds() {
        List<Integer> ids = new ArrayList<>();
        for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
            if ("push".equals(intent(a).getAction()))
                ids.add(intent(a).getIntExtra("id", -1));
        }
        return ids;
    }

    /**
     * Whole Unix seconds, the unit of the server lists and of addNoticfy's end time.
     */
    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * One push_list entry; sta and end bound its window in seconds, and interTime is left out when
     * it is 0 or less, which makes the entry one-shot, as notice 11 shows.
     */
    private static JSONObject entry(int puid, int sta, int end, int interTime, int[] servers, int[] platforms) throws Exception {
        JSONObject e = new JSONObject().put("puid", puid).put("title", "标题" + puid).put("content", "内容" + puid)
                .put("sta", sta).put("end", end)
                .put("server_ids", new JSONArray(servers)).put("platform_ids", new JSONArray(platforms));
        if (interTime > 0)
            e.put("interTime", interTime);
        return e;
    }

    /**
     * Wraps the entries as {"push_list":[...]} in UTF-8 and returns the URL; the daily-alarm test
     * serves the same path twice to change the list between fetches.
     */
    private static String serveList(String path, JSONObject... entries) throws Exception {
        server.serve(path, new JSONObject().put("push_list", new JSONArray(entries)).toString().getBytes(StandardCharsets.UTF_8));
        return server.url(path);
    }

    /** As the script does it: off the main thread. */
    private static void check(final String url, final int serverId, final int platform) throws Exception {
        // join waits at most 10 s, so a hung fetch lets the test reach its assertions instead of
        // blocking.
        Thread t = new Thread(() -> AlarmHelper.checkServerNotification(url, serverId, platform));
        t.start();
        t.join(10000);
    }

    @Test
    public void addNoticfyPostsTheNoticeWhenItsAlarmFires() throws Exception {
        // Read before the call so the trigger can be bounded on both sides: the 60 s delay must
        // land 60000 ms after some moment between this and the check.
        long before = System.currentTimeMillis();
        // As the tests use it: title, text, delay in seconds, notice id, repeat interval in
        // seconds (0 for one-shot), end time in Unix seconds.
        SFPushNotificationJava.addNoticfy("体力已满", "快来闯关", 60, 7, 0, 0);

        ScheduledAlarm alarm = pushAlarm(7);
        // The alarm names ServiceReceiver explicitly, which is why fire() calls it directly.
        assertEquals(ServiceReceiver.class.getName(), intent(alarm).getComponent().getClassName());
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
        assertEquals(0, alarm.interval);

        fire(alarm);
        Notification n = notification(7);
        assertEquals("体力已满", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("快来闯关", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // a phone on Android 8 or later shows it only in a channel that the app created
        assertNotNull(((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(n.getChannelId()));
        // A tap must start AppActivity, and isActivity shows that the PendingIntent was made for
        // an activity rather than a broadcast.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(shadowOf(n.contentIntent).isActivity());
    }

    @Test
    public void repeatingNoticePastItsEndPostsNothingAndRemoveCancelsOnlyItsId() throws Exception {
        // Notice 8 repeats hourly, but its end passed a second ago; notice 9 is one-shot and ends
        // an hour ahead.
        SFPushNotificationJava.addNoticfy("a", "b", 30, 8, 3600, now() - 1);
        SFPushNotificationJava.addNoticfy("c", "d", 30, 9, 0, now() + 3600);
        assertEquals(3600000L, pushAlarm(8).interval);

        // The alarm exists and fires, yet with its end behind it nothing may be posted.
        fire(pushAlarm(8));
        assertNull(notification(8));

        // Only 9's alarm may go; 8's, which shares the "push" action, must survive.
        SFPushNotificationJava.removeNoticfy(9);
        assertNull(pushAlarm(9));
        assertTrue(pushAlarm(8) != null);
    }

    @Test
    public void checkServerNotificationSchedulesTheOpenEntriesForThisServerAndPlatform() throws Exception {
        // One clock reading for every entry keeps the offsets below exact relative to each other.
        int now = now();
        int[] s = {3, 5}, p = {2};
        // Checked as server 5 on platform 2, 13 and 14 miss on their ids, 15's window has closed
        // and 16 is one-shot with its start gone, which leaves 11, 12 and 17. Repeats step from
        // sta: 17 started 230 s ago with a 100 s step, so it was due at -230, -130 and -30 and is
        // next due at +70.
        String url = serveList("/push/list.json",
                entry(11, now + 600, now + 3600, 0, s, p),      // one-shot, ahead
                entry(12, now - 250, now + 3600, 100, s, p),    // repeating, running
                entry(13, now + 600, now + 3600, 0, s, new int[]{1}), // other platform
                entry(14, now + 600, now + 3600, 0, new int[]{4}, p), // other server
                entry(15, now - 900, now - 10, 100, s, p),      // window closed
                entry(16, now - 10, now + 3600, 0, s, p),       // one-shot, start passed
                entry(17, now - 230, now + 3600, 100, s, p));   // repeating, next in 70 s
        check(url, 5, 2);

        assertEquals(3, pushIds().size());
        ScheduledAlarm once = pushAlarm(11);
        assertEquals(0, once.interval);
        // The trigger is sta in milliseconds; 5 s of slack covers the time the fetch took.
        assertTrue(Math.abs(once.triggerAtTime - (now + 600) * 1000L) < 5000);
        assertEquals("标题11", intent(once).getStringExtra("title"));
        assertEquals(AppActivity.class.getName(), intent(once).getStringExtra("packageName"));
        // interTime in seconds becomes milliseconds: 100 gives 100000.
        assertEquals(100000L, pushAlarm(12).interval);
        assertTrue(Math.abs(pushAlarm(17).triggerAtTime - (now + 70) * 1000L) < 5000);
    }

    @Test
    public void emptyUrlOrServerErrorSchedulesNothing() throws Exception {
        check("", 5, 2);
        AlarmHelper.checkServerNotificationByService(); // nothing was kept
        // a good list for other ids leaves its body behind in HttpUtil
        String url = serveList("/push/other.json", entry(21, now() + 600, now() + 3600, 0, new int[]{5}, new int[]{2}));
        // The list is valid, but its only entry is for server 5 and the fetch asks for server 6,
        // so nothing matches.
        check(url, 6, 2);
        // A path that was never served, so the answer is an error, not a list.
        check(server.url("/push/missing.json"), 5, 2);
        // Port 0 gets a free port from the system; once the socket is closed, nothing listens
        // there and the fetch is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        check("http://127.0.0.1:" + closedPort + "/push/list.json", 5, 2);
        // None of the failing fetches may schedule anything, including those made after a good
        // list body was left behind.
        assertTrue(pushIds().isEmpty());
    }

    @Test
    public void dailyAlarmsAtTheirTimesRepeatTheServerCheckWhenTheyFire() throws Exception {
        // An empty list at a URL that stays served, so the kept URL and ids 5 and 2 are there for
        // the daily alarms to reuse.
        check(serveList("/push/daily.json"), 5, 2);
        AlarmHelper.startAllAlarms();

        List<ScheduledAlarm> daily = alarms().getScheduledAlarms();
        // Only daily alarms exist, one per allAlarms entry, since the empty list scheduled no
        // push.
        assertEquals(AlarmHelper.allAlarms.length, daily.size());
        for (ScheduledAlarm a : daily) {
            // Each action is a number that getTimeByAction maps to {hour, minute}; the trigger is
            // that time today, or tomorrow if it has passed, so at 15:00 a 12:30 alarm is due at
            // 12:30 the next day.
            int[] time = AlarmHelper.getTimeByAction(Integer.parseInt(intent(a).getAction()));
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, time[0]);
            c.set(Calendar.MINUTE, time[1]);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (c.getTimeInMillis() < System.currentTimeMillis())
                c.add(Calendar.DAY_OF_MONTH, 1);
            assertEquals(c.getTimeInMillis(), a.triggerAtTime);
            assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
        }

        // the server's list changed since; the fired alarm fetches it again with the kept url and ids
        serveList("/push/daily.json", entry(31, now() + 600, now() + 3600, 0, new int[]{5}, new int[]{2}));
        // Any daily alarm will do; the refetch it starts is asynchronous, hence the wait.
        fire(daily.get(0));
        waitFor("server notice 31 scheduled", () -> pushAlarm(31) != null);
    }

    @Test
    public void isOpenPushFollowsTheSettingAndRunAppPushMgrOpensIt() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // isOpenPush follows the system's notifications-enabled flag both ways.
        shadowOf(nm).setNotificationsEnabled(false);
        assertFalse(SFPushNotificationJava.isOpenPush());
        shadowOf(nm).setNotificationsEnabled(true);
        assertTrue(SFPushNotificationJava.isOpenPush());

        // Must start the app's notification-settings screen with the package name as its extra.
        SFPushNotificationJava.runAppPushMgr();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
