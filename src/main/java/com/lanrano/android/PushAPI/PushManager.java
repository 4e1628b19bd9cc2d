/*
 * Lazily created singleton that reports the device's Firebase push token to the platform layer and
 * edits the stored local-notification schedule. register() wraps the token in a JSON result and
 * passes it to PlatformManager under "OnRegisterToken". Each schedule method gets the
 * NotificationScheduleManager for the main activity, changes it, then calls save() so the change
 * is persisted.
 */
package com.lanrano.android.PushAPI;

import android.app.Activity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lanrano.android.Common.Debug;
import com.lanrano.android.Common.Platform.PlatformManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {

	private static PushManager instance = null;
	
	private int notificationSystemIdCounter = 0;

	private boolean useHandler = false;

	private PushManager() {
	}
	
	/**
	 * The second null check inside the class lock stops two threads that both passed the first
	 * check from each creating an instance.
	 */
	public static PushManager GetInstance()
	{
		if (instance == null) {
			
			synchronized (PushManager.class) {
				if (instance == null) {

					instance = new PushManager();
				}
			}
		}

		return instance;
	}
	
	public boolean getUseHandler(){
		return useHandler;
	}
	/**
	 * Only stores the flag that getUseHandler() returns; it always reports true.
	 */
	public boolean initialize(boolean useHandler){
		this.useHandler = useHandler;
		return true;
	}
	
	public boolean register()
	{			
		String token = FirebaseInstanceId.getInstance().getToken();
		JSONObject resultJson = new JSONObject();
		try 
		{
			// A null token stores the string "false" under success, while a non-null token stores
			// a boolean, so an empty token gives false and "abc" gives true.
			if( token == null )
			{
				resultJson.put("success", "false");
			}
			else
			{
				resultJson.put("success", !token.isEmpty());
			}
			
			JSONObject dataJson = new JSONObject();

			// With a null token, org.json's put removes the key, leaving data as an empty object.
			dataJson.put("pushToken", token);
			resultJson.put("data", dataJson);
			
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		// The callback still fires if building the JSON threw, carrying whatever keys were set;
		// register() returns true either way.
		PlatformManager.invokeMethod("OnRegisterToken", resultJson);
		
		return true;
	}
			 	
	public void addLocalSchedule(int gameId, String manageId, float delay, String bigContentTitle, String summaryText, String message, String ndsid, String account, String campaign, boolean isImportant, String iconFilePath, String elsedata)
	{
		Debug.Log("PushAPI", String.format("addLocalSchedule, ManageId : %s, Message : %s, Delay : %f", manageId, message, delay));
		
		Activity activity = PlatformManager.getMainActivity();
		
		NTNotification notification = NTNotificationManager.make(gameId, manageId, delay, bigContentTitle, summaryText, message, ndsid, account, campaign, isImportant, iconFilePath, elsedata);
		// The notification is added before save() so it is written out with the schedule.
		NotificationScheduleManager.GetInstance(activity).addSchedule(notification);
		NotificationScheduleManager.GetInstance(activity).save();
	}

	public int removeLocalSchedule(String manageId)
	{
		Debug.Log("PushAPI", String.format("removeLocalSchedule, ManageId : %s", manageId));

		Activity activity = PlatformManager.getMainActivity();

		// Returns how many entries matched manageId, which is 0 if none did; the schedule is saved
		// even then.
		int removedCount = NotificationScheduleManager.GetInstance(activity).removeScheduleForManageId(manageId);
		NotificationScheduleManager.GetInstance(activity).save();

		return removedCount;
	}

	public int removeAllLocalSchedule()
	{
		Debug.Log("PushAPI", "removeAllLocalSchedules");

		Activity activity = PlatformManager.getMainActivity();

		int removedCount = NotificationScheduleManager.GetInstance(activity).removeAllSchedule();
		NotificationScheduleManager.GetInstance(activity).save();

		return removedCount;
	}
}
