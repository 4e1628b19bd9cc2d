/*
 * Decides whether the Google Play Games app (package com.google.android.play.games) is installed,
 * recent enough and enabled, and when it is not, shows a localized dialog that can send the user
 * to its store page. checkGooglePlayServicesAvailable turns the package state into a
 * ConnectionResult code. getTitle, getMessage and the two button-text helpers map that same code
 * to string resources, which TestDialog assembles into a dialog. makeGooglePlayGameAvailable runs
 * the check and the dialog against the platform's main activity. The class is reached through the
 * lazily created singleton from GetInstance and keeps no other state.
 */
package com.lanrano.android.AuthAPI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.lanrano.android.Common.Debug;
import com.lanrano.android.Common.Platform.PlatformManager;

public class GooglePlayServiceAuth
{
	private static GooglePlayServiceAuth instance = null;

	/**
	 * Creates the shared instance on the first call; later calls return the same object.
	 */
	public static GooglePlayServiceAuth GetInstance()
	{
		if (instance == null)
		{
			synchronized (GooglePlayServiceAuth.class)
			{
				if (instance == null)
				{
					synchronized (GooglePlayServiceAuth.class)
					{
						if (instance == null)
						{
							instance = new GooglePlayServiceAuth();
						}
					}
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the app's display label. If the label lookup throws, it falls back to
	 * ApplicationInfo.name, and then to the package name when that is empty; e.g. with no label
	 * and no name, "com.example.game" is returned as is.
	 */
	private String getAppName(Context context)
	{
		String packageName = context.getPackageName();
		String appName = packageName;
		try {
			final PackageManager packageManager = context.getPackageManager();
			final ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
			appName = packageManager.getApplicationLabel(appInfo).toString();
		} catch (NullPointerException e) {
			appName = context.getApplicationInfo().name;
			if (TextUtils.isEmpty(appName)) {
				return packageName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			appName = context.getApplicationInfo().name;
			if (TextUtils.isEmpty(appName)) {
				return packageName;
			}
		}
		return appName;
	}

	/**
	 * Picks the body text for the error code and passes the app name as the format argument for
	 * any placeholder in the resource. Any code other than the three handled ones, such as
	 * SERVICE_INVALID, gets the unknown-issue text.
	 */
	private String getMessage(Context context, int errorCode) {
		String message, packageName = context.getPackageName();
		Resources resources = context.getResources();
		String appName = getAppName(context);
		switch (errorCode) {
			case ConnectionResult.SERVICE_MISSING:
				// Resources are found by name at run time with getIdentifier in the host package
				// rather than through R constants. A missing name yields id 0, and getString then
				// throws Resources.NotFoundException; the same holds in every helper below.
				message = resources
						.getString(resources.getIdentifier(
								"ntsdk_google_play_game_install_text", "string",
								packageName), appName);
				break;
			case ConnectionResult.SERVICE_DISABLED:
				message = resources
						.getString(resources.getIdentifier(
								"ntsdk_google_play_game_enable_text", "string",
								packageName), appName);
				break;
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
				message = resources
						.getString(resources.getIdentifier(
								"ntsdk_google_play_game_update_text", "string",
								packageName), appName);
				break;
			default:
				message = resources
						.getString(resources.getIdentifier(
								"ntsdk_google_play_game_unknown_issue", "string",
								packageName), appName);
		}
		return message;
	}



	private String getNegativeBtnText(Context context) {
		Resources resources = context.getResources();
		return resources.getString(resources.getIdentifier("ntsdk_cancel", "string",
				context.getPackageName()));
	}

	/**
	 * Chooses the confirm-button label with the same three cases as getMessage; other codes fall
	 * back to a generic confirm label.
	 */
	private String getPositiveBtnText(Context context, int errorCode) {
		String message;
		String packageName = context.getPackageName();
		Resources resources = context.getResources();
		switch (errorCode) {
			case ConnectionResult.SERVICE_MISSING:
				message = resources.getString(resources.getIdentifier(
						"ntsdk_google_play_game_install_button", "string", packageName));
				break;
			case ConnectionResult.SERVICE_DISABLED:
				message = resources.getString(resources.getIdentifier(
						"ntsdk_google_play_game_enable_button", "string", packageName));
				break;
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
				message = resources.getString(resources.getIdentifier(
						"ntsdk_google_play_game_update_button", "string", packageName));
				break;
			default:
				message = resources.getString(resources.getIdentifier("ntsdk_confirm",
						"string", packageName));
		}
		return message;
	}

	/**
	 * Titles follow the same mapping; unhandled codes use the notification ticker string as the
	 * title.
	 */
	private String getTitle(Context context, int errorCode)
	{
		String title;
		String packageName = context.getPackageName();
		Resources resources = context.getResources();
		switch (errorCode) {
			case ConnectionResult.SERVICE_MISSING:
				title = resources.getString(resources.getIdentifier(
						"ntsdk_google_play_game_install_title", "string", packageName));
				break;
			case ConnectionResult.SERVICE_DISABLED:
				title = resources.getString(resources.getIdentifier(
						"ntsdk_google_play_game_enable_title", "string", packageName));
				break;
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
				title = resources.getString(resources.getIdentifier(
						"ntsdk_google_play_game_update_title", "string", packageName));
				break;
			default:
				title = resources.getString(resources.getIdentifier(
						"ntsdk_google_play_game_notification_ticker",
						"string", packageName));
		}
		return title;
	}

	/**
	 * Builds the dialog but does not show it, so the caller decides when to show it. A null
	 * negativeListener still gives a cancel button, which just dismisses the dialog.
	 */
	public Dialog TestDialog(Context context, int errorCode, DialogInterface.OnClickListener positiveListener,
															   DialogInterface.OnClickListener negativeListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		Debug.Log("AuthAPI", "dialog is " + builder);
		builder.setTitle(getTitle(context, errorCode));
		builder.setMessage(getMessage(context, errorCode));
		builder.setPositiveButton(getPositiveBtnText(context, errorCode), positiveListener);
		builder.setNegativeButton(getNegativeBtnText(context), negativeListener);
		return builder.create();
	}

	/**
	 * Compared against versionCode divided by 1000 with integer division: a versionCode of
	 * 52249999 gives 52249 and requires an update, while 52250000 gives 52250 and passes.
	 */
	private static final int ERROR_MIN_VERSION = 52250;

	/**
	 * Checks presence, then version, then enabled state, and returns the first failing
	 * ConnectionResult code or SUCCESS. The package is looked up again here after
	 * isGooglePlayServicesAvailable, so a NameNotFoundException on this second lookup also maps to
	 * SERVICE_MISSING.
	 */
	public int checkGooglePlayServicesAvailable(Activity activity)
	{
		Debug.Log("AuthAPI", "checkGooglePlayServicesAvailable");
		//1. Google Play game 가 설치가 되어있는지 확인
		if (!isGooglePlayServicesAvailable(activity))
		{
			return ConnectionResult.SERVICE_MISSING;
		}

		try {
			// check the version
			PackageManager pm = activity.getPackageManager();
			PackageInfo app = pm.getPackageInfo("com.google.android.play.games",
					PackageManager.GET_SIGNATURES);
			Debug.Log("AuthAPI", "Version Code = " + app.versionCode);
			if ((app.versionCode / 1000) < ERROR_MIN_VERSION) {
				return ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
			}

			ApplicationInfo appInfo = app.applicationInfo;
			int result = ConnectionResult.SUCCESS;
			// PackageInfo.applicationInfo can be null, so a separate getApplicationInfo lookup
			// supplies the enabled flag before it is read.
			if (appInfo == null) {
				try {
					appInfo = pm.getApplicationInfo("com.google.android.play.games", 0);
				} catch (PackageManager.NameNotFoundException e) {
					Log.wtf("GooglePlayServicesUtil", "Google Play services missing when getting application info.", e);
					return ConnectionResult.SERVICE_MISSING;
				}
			}
			if (!appInfo.enabled) {
				result = ConnectionResult.SERVICE_DISABLED;
			}
			return result;

		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	/**
	 * Returns true exactly when the package manager finds the package; a null package manager or a
	 * NameNotFoundException both count as missing. Neither version nor enabled state is checked
	 * here.
	 */
	public boolean isGooglePlayServicesAvailable(Activity activity)
	{
		Debug.Log("AuthAPI", "isGooglePlayServicesAvailable");
		PackageManager packageManager = activity.getPackageManager();
		if (packageManager == null)
		{
			Debug.Log("AuthAPI", "packageManager is null");
			return false;
		}

		PackageInfo packageInfo = null;
		try
		{
			packageInfo = packageManager.getPackageInfo("com.google.android.play.games", PackageManager.GET_SIGNATURES);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Debug.Log("AuthAPI", "Google Play Game is missing.");
			return false;
		}
		Debug.Log("AuthAPI", "intent is " + packageInfo);
		return true;
	}

	/**
	 * Returns true only for SUCCESS. Otherwise it shows the dialog and returns false at once,
	 * without waiting for the user's choice.
	 */
	public boolean makeGooglePlayGameAvailable()
	{
		boolean isAvaliable = true;
		Debug.Log("AuthAPI", "makeGooglePlayGameAvailable");
		final Activity mainActivity = PlatformManager.getMainActivity();
		
		final int googlePlayGameState = checkGooglePlayServicesAvailable(mainActivity);
		if (googlePlayGameState != ConnectionResult.SUCCESS)
		{
			Dialog dialog = TestDialog(mainActivity, googlePlayGameState, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Missing, disabled and outdated states all take the same path and open the
					// store page for the package; the main activity receives the outcome in its
					// onActivityResult with request code 5000.
					switch (googlePlayGameState)
					{
						case ConnectionResult.SERVICE_MISSING:
						case ConnectionResult.SERVICE_INVALID:
						default:
							Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.play.games"));
							mainActivity.startActivityForResult(marketIntent, 5000);
					}

				}
            }, null);
            dialog.show();
			isAvaliable = false;
		}
		return isAvaliable;
	}
}
