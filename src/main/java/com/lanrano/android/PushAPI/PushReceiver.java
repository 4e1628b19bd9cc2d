/*
 * Broadcast receiver that keeps scheduled local notifications working. On boot completion it
 * re-applies every saved notification and saves the schedule. On "SCHEDULE_LOCAL_NOTIFICATION" it
 * rebuilds the notification from the intent's JSON extra, shows it, drops its schedule entry by
 * system id, and saves. Null or other actions are ignored.
 */
package com.lanrano.android.PushAPI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrano.android.Common.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		
		Debug.Log("PushAPI", action);
		
		if (action == null)
		{
			return;
		}
		
		switch (action)
		{
		case "android.intent.action.BOOT_COMPLETED":
			{
				//디바이스 부팅 완료시 받는 브로드 케스트
				NotificationScheduleManager.GetInstance(context).setAllSavedNotification();
				NotificationScheduleManager.GetInstance(context).save();

				break;
			}
		case "SCHEDULE_LOCAL_NOTIFICATION":
			// A JSONException or NullPointerException here is only logged, and the remaining steps
			// are skipped, so the entry stays in the schedule.
			try
			{
				JSONObject jsonData = new JSONObject(intent.getStringExtra("notification"));
				NTNotification notification = NTNotification.FromJSON(jsonData);
				
				NTNotificationManager.send(context, notification);
				// Removing the sent entry keeps the next boot's setAllSavedNotification from
				// setting it again.
				NotificationScheduleManager.GetInstance(context).removeScheduleForSystemId(notification.getSystemId());
				NotificationScheduleManager.GetInstance(context).save();
			}
			catch (JSONException e)
			{
				Debug.Log("PushAPI", e.getMessage());
			}
			catch (NullPointerException e)
			{
				Debug.Log("PushAPI", e.getMessage());
			}
			break;
		default:
			break;
		}
	}
	
}
