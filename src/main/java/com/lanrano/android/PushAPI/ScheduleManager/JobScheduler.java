/*
 * Schedules a notification as a job run by NTJobService and uses the notification's system id as
 * the job id, so cancelSchedule and any later reschedule refer to the same job. The notification
 * travels as JSON in the job extras under "notification".
 */
package com.lanrano.android.PushAPI.ScheduleManager;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.lanrano.android.PushAPI.NTJobService;
import com.lanrano.android.PushAPI.NTNotification;

import org.json.JSONException;

public class JobScheduler implements IScheduler
{
	private Context mContext;
	private final ComponentName mJobServiceComponentName;

	public JobScheduler(Context context)
	{
		mContext = context;
		mJobServiceComponentName = new ComponentName(mContext, NTJobService.class);
	}

	@Override
	public void cancelSchedule(NTNotification notification) throws JSONException {
		android.app.job.JobScheduler js = (android.app.job.JobScheduler)mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);

		js.cancel(notification.getSystemId());
	}

	@Override
	public void setSchedule(NTNotification notification) throws JSONException
	{
		JobInfo.Builder builder = new JobInfo.Builder(notification.getSystemId(), mJobServiceComponentName);
		// Delay until the trigger time, clamped at 0 for past triggers: a trigger 60000 ms ahead
		// gives 60000, and one 5000 ms in the past gives 0, so the job may run at once.
		Long latencyTime = 0L;
		if (notification.getTriggerTime() >= System.currentTimeMillis())
		{
			latencyTime = notification.getTriggerTime() - System.currentTimeMillis();
		}
		builder.setMinimumLatency(latencyTime);
		// An equal minimum latency and deadline ask for the run at the trigger time rather than
		// within a window.
		builder.setOverrideDeadline(latencyTime);
		builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
		builder.setRequiresDeviceIdle(false);
		builder.setRequiresCharging(false);

		PersistableBundle bundle = new PersistableBundle();
		bundle.putString("notification", notification.toJsonObject().toString());

		builder.setExtras(bundle);

		android.app.job.JobScheduler js = (android.app.job.JobScheduler)mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);

		// Scheduling with an id already in use replaces the job that had that id.
		js.schedule(builder.build());
	}
}
