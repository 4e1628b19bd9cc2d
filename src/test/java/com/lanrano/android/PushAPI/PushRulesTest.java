/*
 * Robolectric tests for the push notification rules. Each test builds notifications through the
 * make helper and checks three things: a notification survives a JSON round trip, its trigger time
 * is the creation time plus the delay in seconds, and NotificationScheduleManager turns
 * notifications into JobScheduler jobs and counts what it removes. setUp runs
 * PushManagerTest.newProcess before taking the application context. The exact removal counts in
 * the last test pass only if the manager holds nothing but what that test added.
 */
package com.lanrano.android.PushAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {
    private Context context;

    @Before
    public void setUp() {
        PushManagerTest.newProcess();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Fixes every argument except the manage id and the delay, so notifications built here differ
     * only in those two. The true, null and "extra" arguments come back in the round-trip test as
     * isImportant, iconFilePath and elsedata.
     */
    private static NTNotification make(String manageId, float delay) {
        return NTNotificationManager.make(3, manageId, delay, "title", "summary", "message", "ndsid", "account",
                "campaign", true, null, "extra");
    }

    @Test
    public void notificationSurvivesJsonRoundTrip() throws Exception {
        JSONObject json = make("daily", 2.5f).toJsonObject();
        // FromJSON gets an object parsed again from the text, not the instance toJsonObject
        // returned.
        NTNotification back = NTNotification.FromJSON(new JSONObject(json.toString()));

        // Comparing the serialized forms checks every field at once; the asserts below pin the
        // values make passed in.
        assertEquals(json.toString(), back.toJsonObject().toString());
        assertEquals("daily", back.manageId);
        assertTrue(back.isImportant);
        assertEquals("extra", back.elsedata);
        assertEquals(null, back.iconFilePath);
    }

    @Test
    public void triggerTimeIsNowPlusDelayAndIdsDiffer() throws Exception {
        // The two clock reads bracket creation: with a delay of 1.5, the trigger time must lie
        // between before + 1500 and after + 1500 ms, so the delay is read as seconds.
        long before = System.currentTimeMillis();
        NTNotification later = make("a", 1.5f);
        // A negative delay puts this notification's trigger time in the past.
        NTNotification past = make("b", -5f);
        long after = System.currentTimeMillis();

        assertTrue(later.getTriggerTime() >= before + 1500 && later.getTriggerTime() <= after + 1500);
        assertNotEquals(later.getSystemId(), past.getSystemId());

        NotificationScheduleManager manager = NotificationScheduleManager.GetInstance(context);
        manager.addSchedule(later);
        manager.addSchedule(past);
        JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo laterJob = jobs.getPendingJob(later.getSystemId());
        // The latency is above zero but at most 1500, because some time passes between make and
        // addSchedule.
        assertTrue(laterJob.getMinLatencyMillis() > 0 && laterJob.getMinLatencyMillis() <= 1500);
        // The past trigger time is expected to give a zero latency, not a negative one.
        assertEquals(0, jobs.getPendingJob(past.getSystemId()).getMinLatencyMillis());
    }

    @Test
    public void removalCountsOnlyMatchingSchedules() throws Exception {
        NotificationScheduleManager manager = NotificationScheduleManager.GetInstance(context);
        manager.addSchedule(make("daily", 60));
        manager.addSchedule(make("event", 60));
        manager.addSchedule(make("daily", 120));

        // Two of the three schedules have "daily", so the first call removes 2 and the repeat
        // finds none; removeAllSchedule then counts only the "event" one that is left.
        assertEquals(2, manager.removeScheduleForManageId("daily"));
        assertEquals(0, manager.removeScheduleForManageId("daily"));
        assertEquals(1, manager.removeAllSchedule());
        assertEquals(0, manager.removeAllSchedule());
    }
}
