/*
 * Tests PushManager's local schedules across the job scheduler, the saved list in the
 * notification_schedule_pref shared preferences and the notifications shown. Each schedule is
 * saved as JSON under the schedules key, with a systemId that is also its job id, and the job's
 * extras carry the same JSON under notification. A fired schedule, whether it runs through
 * NTJobService or through the SCHEDULE_LOCAL_NOTIFICATION broadcast, shows a notification under
 * that id and leaves the saved list. newProcess clears NotificationScheduleManager's static
 * instance so a test starts as a new process would.
 */
package com.lanrano.android.PushAPI;

import static com.lanrano.android.Common.Platform.PlatformMessages.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;
import com.lanrano.android.Common.Debug;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        newProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UnityPlayer(activity);
    }

    @After
    public void tearDown() {
        // One test switches debug logging on, and turning it off here keeps that from leaking into
        // later tests.
        Debug.setDebugLog(false);
    }

    /** Forgets the schedule manager, as a new process would. */
    static void newProcess() {
        // The name must match NotificationScheduleManager's static field; setStaticField throws if
        // the field is missing.
        ReflectionHelpers.setStaticField(NotificationScheduleManager.class, "instance", null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JobScheduler jobs() {
        return (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private NotificationManager notifications() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static JSONArray saved(Context context) throws Exception {
        // A missing key reads as an empty array, so a fresh store yields length 0.
        return new JSONArray(context.getSharedPreferences("notification_schedule_pref", Context.MODE_PRIVATE)
                .getString("schedules", "[]"));
    }

    private void add(String manageId, boolean isImportant) {
        // Every schedule gets the same 7 and 60f; only manageId, the texts built from it and
        // isImportant vary.
        PushManager.GetInstance().addLocalSchedule(7, manageId, 60f, manageId + " title", manageId + " summary",
                manageId + " message", "ndsid", "account", "campaign", isImportant, null, "{}");
    }

    @Test
    public void registerWithoutPlayServicesReportsNoToken() throws Exception {
        // With Firebase's init provider set up and no Play services, register still returns true,
        // and the game gets one OnRegisterToken whose success is false and whose data has no
        // pushToken.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.dorratro.wmxfk.firebaseinitprovider");

        assertTrue(PushManager.GetInstance().register());
        idle();

        List<JSONObject> messages = received("OnRegisterToken");
        assertEquals(1, messages.size());
        assertEquals("false", messages.get(0).getString("success"));
        assertFalse(messages.get(0).getJSONObject("data").has("pushToken"));
    }

    @Test
    public void localSchedulesAreArmedSavedAndRemoved() throws Exception {
        PushManager push = PushManager.GetInstance();
        add("daily", false);
        add("event", false);

        JSONArray saved = saved(activity);
        assertEquals(2, saved.length());
        assertEquals(2, jobs().getAllPendingJobs().size());
        // Entries are saved in the order added, so index 1 is event, and its systemId finds the
        // job that holds event's JSON.
        int eventId = saved.getJSONObject(1).getInt("systemId");
        assertEquals("event", new JSONObject(jobs().getPendingJob(eventId).getExtras().getString("notification"))
                .getString("manageId"));

        // Removing daily returns 1 and cancels only its own job, so event's job keeps its id.
        assertEquals(1, push.removeLocalSchedule("daily"));
        assertEquals(1, saved(activity).length());
        assertEquals(1, jobs().getAllPendingJobs().size());
        assertEquals(eventId, jobs().getAllPendingJobs().get(0).getId());

        // Removing all returns 1 here and empties both the saved list and the scheduler.
        assertEquals(1, push.removeAllLocalSchedule());
        assertEquals(0, saved(activity).length());
        assertTrue(jobs().getAllPendingJobs().isEmpty());
    }

    @Test
    public void firedScheduleShowsNotificationAndLeavesSavedList() throws Exception {
        add("daily", true);
        add("event", false);
        JobInfo job = jobs().getPendingJob(saved(activity).getJSONObject(0).getInt("systemId"));

        NTJobService service = Robolectric.buildService(NTJobService.class).create().get();
        // onStartJob returns false, telling the scheduler no work is still running once the
        // notification is shown.
        assertFalse(service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null)));

        // The notification id is the job id, which is the schedule's systemId.
        Notification shown = shadowOf(notifications()).getNotification(job.getId());
        assertEquals("daily title", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("daily message", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("daily summary", shown.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
        // isImportant true puts the notification on a channel of IMPORTANCE_HIGH; false, as for
        // event below, gives IMPORTANCE_DEFAULT.
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                notifications().getNotificationChannel(shown.getChannelId()).getImportance());
        // Tapping the notification sends an ACTION_MAIN intent to the app's own package.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_MAIN, tapped.getAction());
        assertEquals(activity.getPackageName(), tapped.getPackage());
        JSONArray saved = saved(activity);
        // Only the fired daily entry left the list, so the one entry remaining is event.
        assertEquals(1, saved.length());

        // The alarm's route: the broadcast PushReceiver gets.
        activity.sendBroadcast(new Intent("SCHEDULE_LOCAL_NOTIFICATION")
                .putExtra("notification", saved.getJSONObject(0).toString()));
        // The saved entry's JSON is passed as the notification extra; once it is shown, that entry
        // leaves the list, which ends empty.
        idle();
        Notification event = shadowOf(notifications()).getNotification(saved.getJSONObject(0).getInt("systemId"));
        assertEquals("event message", event.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
                notifications().getNotificationChannel(event.getChannelId()).getImportance());
        assertEquals(0, saved(activity).length());
    }

    @Test
    public void bootArmsSavedSchedulesAgainAndBareBroadcastIsOnlyLogged() throws Exception {
        add("daily", false);
        add("event", false);
        // The reboot: the system forgets its jobs and the app starts in a new process.
        jobs().cancelAll();
        newProcess();

        // After the reboot, the boot broadcast re-arms every saved schedule under its saved
        // systemId and leaves the saved list unchanged.
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        JSONArray saved = saved(activity);
        assertEquals(2, saved.length());
        assertEquals(2, jobs().getAllPendingJobs().size());
        assertEquals("daily", new JSONObject(jobs().getPendingJob(saved.getJSONObject(0).getInt("systemId"))
                .getExtras().getString("notification")).getString("manageId"));

        Debug.setDebugLog(true);
        // The log is cleared first so the count covers only this broadcast.
        ShadowLog.clear();
        // A SCHEDULE_LOCAL_NOTIFICATION with no notification extra shows nothing and changes
        // nothing; with debug logging on it writes two lines under the PushAPI tag.
        activity.sendBroadcast(new Intent("SCHEDULE_LOCAL_NOTIFICATION"));
        idle();
        assertEquals(2, ShadowLog.getLogsForTag("PushAPI").size());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertEquals(2, saved(activity).length());
    }
}
