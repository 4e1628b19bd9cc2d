/*
 * Schedules and cancels a notification as an AlarmManager broadcast sent with the action given at
 * construction, carrying the notification's JSON in the "notification" extra. The PendingIntent
 * request code is the notification's system id, so cancelSchedule rebuilds a PendingIntent for the
 * same id and passes it to AlarmManager.cancel.
 */
package com.lanrano.android.PushAPI.ScheduleManager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanrano.android.PushAPI.NTNotification;

import org.json.JSONException;

public class AlarmScheduler implements IScheduler
{
	private Context mContext;
	private String mIntentAction;

	public AlarmScheduler(Context context, String intentAction)
	{
		mContext = context;
		mIntentAction = intentAction;
	}

	private PendingIntent makeAlarmIntent(NTNotification notification) throws JSONException
	{
        Intent alarmIntent = new Intent(mIntentAction);
        alarmIntent.putExtra("notification", notification.toJsonObject().toString());
        // FLAG_CANCEL_CURRENT discards any existing PendingIntent for this action and id before
        // creating a new one, so a rescheduled id carries the latest JSON.
        return PendingIntent.getBroadcast(mContext, notification.getSystemId(), alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	@Override
	public void cancelSchedule(NTNotification notification) throws JSONException {
        AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(makeAlarmIntent(notification));
	}

	@Override
	public void setSchedule(NTNotification notification) throws JSONException {
		AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = makeAlarmIntent(notification);

		// RTC_WAKEUP uses wall-clock time, so getTriggerTime must be epoch milliseconds; M and
		// above use the exact alarm that may fire while the device is idle, KitKat and above use
		// plain exact alarms.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, notification.getTriggerTime(), pendingIntent);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			am.setExact(AlarmManager.RTC_WAKEUP, notification.getTriggerTime(), pendingIntent);
		}
		else
		{
			am.set(AlarmManager.RTC_WAKEUP, notification.getTriggerTime(), pendingIntent);
		}
	}
}
