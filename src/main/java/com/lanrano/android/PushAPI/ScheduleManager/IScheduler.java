/*
 * Pluggable arming back end; NotificationScheduleManager picks an implementation by API level and
 * logs any JSONException per notification.
 */
package com.lanrano.android.PushAPI.ScheduleManager;

import com.lanrano.android.PushAPI.NTNotification;

import org.json.JSONException;

/**
 * Arms and disarms the system's schedule of one local notification.
 */
public interface IScheduler
{
	void cancelSchedule(NTNotification notification) throws JSONException;

	void setSchedule(NTNotification notification) throws JSONException;
}
