/*
 * Builds NTNotification values with fresh ids and trigger times and posts them through
 * NotificationManager. send picks a channel by importance and creates it on O and later. It then
 * links a launcher PendingIntent keyed by the system id and notifies under that same id.
 */
package com.lanrano.android.PushAPI;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Makes local notifications and posts them to the status bar.
 */
public class NTNotificationManager
{
	private static final String CHANNEL_DEFAULT = "local_notification";
	private static final String CHANNEL_IMPORTANT = "local_notification_important";

	// Seeded from the clock, so the ids of a new process stay clear of those saved by an earlier one.
	private static int systemIdCounter = (int) (System.currentTimeMillis() / 1000);

	/**
	 * Synchronized so two callers never take the same systemId from the shared counter.
	 */
	public static synchronized NTNotification make(int gameId, String manageId, float delay, String bigContentTitle, String summaryText, String message, String ndsid, String account, String campaign, boolean isImportant, String iconFilePath, String elsedata)
	{
		NTNotification notification = new NTNotification();
		// A delay of 1.5 gives a trigger time 1500 ms from now; the id only grows, so ids within
		// one process repeat only if the int wraps.
		notification.systemId = systemIdCounter++;
		// The delay is in seconds.
		notification.triggerTime = System.currentTimeMillis() + (long) (delay * 1000);
		notification.gameId = gameId;
		notification.manageId = manageId;
		notification.delay = delay;
		notification.bigContentTitle = bigContentTitle;
		notification.summaryText = summaryText;
		notification.message = message;
		notification.ndsid = ndsid;
		notification.account = account;
		notification.campaign = campaign;
		notification.isImportant = isImportant;
		notification.iconFilePath = iconFilePath;
		notification.elsedata = elsedata;
		return notification;
	}

	public static void send(Context context, NTNotification notification)
	{
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// From O on, importance belongs to the channel, so important notifications get their own.
		String channelId = notification.isImportant ? CHANNEL_IMPORTANT : CHANNEL_DEFAULT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Creating an existing channel again keeps its importance, so calling this on every
			// send is harmless and the first settings for each id stay.
			manager.createNotificationChannel(new NotificationChannel(channelId,
					notification.isImportant ? "Important notifications" : "Notifications",
					notification.isImportant ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT));
		}

		// Tapping the notification opens the app at its launcher activity.
		Intent launchIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// FLAG_UPDATE_CURRENT refreshes a matching PendingIntent's extras; FLAG_IMMUTABLE is only
		// defined from M (API 23), hence the check.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		// Using the system id as the request code gives each notification its own PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notification.systemId, launchIntent, flags);

		// decodeFile below returns null for an unreadable file, which just leaves the large icon
		// out; the priority matters only before O, where channels don't exist.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setLargeIcon(notification.iconFilePath == null ? null : BitmapFactory.decodeFile(notification.iconFilePath))
				.setContentTitle(notification.bigContentTitle)
				.setContentText(notification.message)
				.setStyle(new NotificationCompat.BigTextStyle()
						.setBigContentTitle(notification.bigContentTitle)
						.setSummaryText(notification.summaryText)
						.bigText(notification.message))
				.setPriority(notification.isImportant ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT)
				.setContentIntent(contentIntent)
				.setAutoCancel(true);

		// Posting again with the same id replaces the notification already shown.
		manager.notify(notification.systemId, builder.build());
	}
}
