/*
 * Process-wide owner of the list of scheduled local notifications. GetInstance builds it on the
 * application context and loads the list saved in preferences. Every later change goes through
 * synchronized methods that update the list and arm or cancel through IScheduler. addSchedule and
 * the removals don't persist anything, so callers must call save afterwards, as NTJobService does.
 * setAllSavedNotification re-arms the loaded list.
 */
package com.lanrano.android.PushAPI;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.lanrano.android.Common.Debug;
import com.lanrano.android.PushAPI.ScheduleManager.AlarmScheduler;
import com.lanrano.android.PushAPI.ScheduleManager.IScheduler;
import com.lanrano.android.PushAPI.ScheduleManager.JobScheduler;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the app's scheduled local notifications, saves them in SharedPreferences so they can be
 * armed again after a reboot, and arms or disarms each through the system's scheduler.
 */
public class NotificationScheduleManager
{
	private static final String PREF_NAME = "notification_schedule_pref";
	private static final String PREF_KEY = "schedules";

	private static NotificationScheduleManager instance = null;

	private final Context mContext;
	private final IScheduler mScheduler;
	private final List<NTNotification> mSchedules = new ArrayList<NTNotification>();

	private NotificationScheduleManager(Context context)
	{
		// The application context keeps the static instance from holding on to an activity.
		mContext = context.getApplicationContext();
		// From O on, a manifest receiver no longer gets the alarm's implicit broadcast, so jobs are used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			mScheduler = new JobScheduler(mContext);
		}
		else
		{
			mScheduler = new AlarmScheduler(mContext, "SCHEDULE_LOCAL_NOTIFICATION");
		}
		load();
	}

	public static NotificationScheduleManager GetInstance(Context context)
	{
		if (instance == null) {

			synchronized (NotificationScheduleManager.class) {
				if (instance == null) {

					instance = new NotificationScheduleManager(context);
				}
			}
		}

		return instance;
	}

	private void load()
	{
		// "[]" stands for nothing saved and gives an empty list.
		String saved = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_KEY, "[]");
		try
		{
			JSONArray array = new JSONArray(saved);
			for (int i = 0; i < array.length(); i++)
			{
				// An unreadable entry stops the loop, but entries read before it stay; of three
				// saved entries with a bad second one, only the first loads.
				mSchedules.add(NTNotification.FromJSON(array.getJSONObject(i)));
			}
		}
		catch (JSONException e)
		{
			Debug.Error("PushAPI", "saved schedules unreadable: " + e.getMessage());
		}
	}

	public synchronized void save()
	{
		JSONArray array = new JSONArray();
		try
		{
			for (NTNotification notification : mSchedules)
			{
				// On a JSONException the entries converted so far are still written, so the saved
				// list can come out shorter.
				array.put(notification.toJsonObject());
			}
		}
		catch (JSONException e)
		{
			Debug.Error("PushAPI", e.getMessage());
		}
		SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(PREF_KEY, array.toString());
		// apply writes to disk in the background and returns at once.
		editor.apply();
	}

	public synchronized void addSchedule(NTNotification notification)
	{
		// The notification is listed before arming, and stays listed even when arming fails.
		mSchedules.add(notification);
		arm(notification);
	}

	/**
	 * Arms every saved schedule again; the system forgets jobs and alarms at a reboot.
	 */
	public synchronized void setAllSavedNotification()
	{
		for (NTNotification notification : mSchedules)
		{
			arm(notification);
		}
	}

	public synchronized int removeScheduleForManageId(String manageId)
	{
		int removedCount = 0;
		Iterator<NTNotification> iterator = mSchedules.iterator();
		while (iterator.hasNext())
		{
			NTNotification notification = iterator.next();
			// Calling equals on the argument means a null stored manageId never matches; the
			// argument itself must not be null.
			if (manageId.equals(notification.manageId))
			{
				cancel(notification);
				iterator.remove();
				removedCount++;
			}
		}
		return removedCount;
	}

	public synchronized int removeAllSchedule()
	{
		// Counted before clearing, so the return is the number removed, or 0 for an empty list.
		int removedCount = mSchedules.size();
		for (NTNotification notification : mSchedules)
		{
			cancel(notification);
		}
		mSchedules.clear();
		return removedCount;
	}

	/**
	 * Drops a schedule that has fired; its job or alarm is already spent, so nothing is disarmed.
	 */
	public synchronized void removeScheduleForSystemId(int systemId)
	{
		Iterator<NTNotification> iterator = mSchedules.iterator();
		while (iterator.hasNext())
		{
			if (iterator.next().systemId == systemId)
			{
				iterator.remove();
			}
		}
	}

	private void arm(NTNotification notification)
	{
		try
		{
			// Scheduler errors are logged per notification, so one bad entry doesn't stop a loop
			// over the rest.
			mScheduler.setSchedule(notification);
		}
		catch (JSONException e)
		{
			Debug.Error("PushAPI", e.getMessage());
		}
	}

	private void cancel(NTNotification notification)
	{
		try
		{
			mScheduler.cancelSchedule(notification);
		}
		catch (JSONException e)
		{
			Debug.Error("PushAPI", e.getMessage());
		}
	}
}
