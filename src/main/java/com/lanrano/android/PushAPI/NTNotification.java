/*
 * Plain data of one local notification, filled by NTNotificationManager.make in the same package.
 * toJsonObject saves it as JSON, and FromJSON rebuilds it when the saved list is loaded or a job
 * runs.
 */
package com.lanrano.android.PushAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One local notification the game scheduled. The system id keys its job or alarm; the trigger
 * time is wall-clock milliseconds.
 */
public class NTNotification
{
	/**
	 * The fields are package-private so the PushAPI classes read and write them directly.
	 */
	int systemId;
	long triggerTime;
	int gameId;
	String manageId;
	float delay;
	String bigContentTitle;
	String summaryText;
	String message;
	String ndsid;
	String account;
	String campaign;
	boolean isImportant;
	String iconFilePath;
	String elsedata;

	public int getSystemId()
	{
		return systemId;
	}

	public long getTriggerTime()
	{
		return triggerTime;
	}

	/**
	 * A null string field is left out, since JSONObject.put with null removes the key; FromJSON
	 * then reads the absent key back as null.
	 */
	public JSONObject toJsonObject() throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put("systemId", systemId);
		json.put("triggerTime", triggerTime);
		json.put("gameId", gameId);
		json.put("manageId", manageId);
		json.put("delay", (double) delay);
		json.put("bigContentTitle", bigContentTitle);
		json.put("summaryText", summaryText);
		json.put("message", message);
		json.put("ndsid", ndsid);
		json.put("account", account);
		json.put("campaign", campaign);
		json.put("isImportant", isImportant);
		json.put("iconFilePath", iconFilePath);
		json.put("elsedata", elsedata);
		return json;
	}

	public static NTNotification FromJSON(JSONObject json) throws JSONException
	{
		NTNotification notification = new NTNotification();
		// Only systemId and triggerTime are required: getInt and getLong throw JSONException when
		// they are absent, which aborts the whole parse.
		notification.systemId = json.getInt("systemId");
		notification.triggerTime = json.getLong("triggerTime");
		// Optional keys fall back to 0, 0.0, false or null; JSON holding only systemId and
		// triggerTime gives gameId 0 and isImportant false.
		notification.gameId = json.optInt("gameId");
		notification.manageId = json.optString("manageId", null);
		notification.delay = (float) json.optDouble("delay", 0);
		notification.bigContentTitle = json.optString("bigContentTitle", null);
		notification.summaryText = json.optString("summaryText", null);
		notification.message = json.optString("message", null);
		notification.ndsid = json.optString("ndsid", null);
		notification.account = json.optString("account", null);
		notification.campaign = json.optString("campaign", null);
		notification.isImportant = json.optBoolean("isImportant");
		notification.iconFilePath = json.optString("iconFilePath", null);
		notification.elsedata = json.optString("elsedata", null);
		return notification;
	}
}
