/*
 * Entry point of the notification jobs. It rebuilds the notification from the JSON under the
 * "notification" extra and posts it. It then removes it from the saved schedules and saves, so a
 * later reboot won't arm it again.
 */
package com.lanrano.android.PushAPI;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.lanrano.android.Common.Debug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the jobs JobScheduler arms: shows the job's notification and drops it from the saved
 * schedules.
 */
public class NTJobService extends JobService
{
	@Override
	public boolean onStartJob(JobParameters params)
	{
		try
		{
			NTNotification notification = NTNotification.FromJSON(new JSONObject(params.getExtras().getString("notification")));

			NTNotificationManager.send(this, notification);
			NotificationScheduleManager.GetInstance(this).removeScheduleForSystemId(notification.getSystemId());
			NotificationScheduleManager.GetInstance(this).save();
		}
		catch (JSONException e)
		{
			// A bad payload is logged only while debug logging is on, and the job still ends.
			Debug.Log("PushAPI", e.getMessage());
		}
		// All the work is done here, so the job ends now.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params)
	{
		// False asks the system not to run a stopped job again.
		return false;
	}
}
