/*
 * Holds the single GoogleApiClient used for Google sign-in and relays login and logout outcomes to
 * the platform layer through PlatformManager.invokeMethod. Initialize builds the client from the
 * main activity and connects it only when a silent sign-in has already succeeded. LaunchActivity
 * hands interactive sign-in to GoogleSignInActivity, which reports back through SendLoginMsg as
 * "OnAuthHandler". Logout reports "OnLogout" with a result flag.
 */
package com.lanrano.android.AuthAPI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.lanrano.android.Common.Debug;
import com.lanrano.android.Common.Platform.PlatformManager;
import com.lanrano.android.Common.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	private static GoogleSignInManager instance = null;
	private GoogleApiClient mGoogleApiClient;

	public static GoogleSignInManager GetInstance()
	{
		if (instance == null)
		{
			synchronized (GoogleSignInManager.class)
			{
				if (instance == null)
				{
					synchronized (GoogleSignInManager.class)
					{
						if (instance == null)
						{
							instance = new GoogleSignInManager();
						}
					}
				}
			}
		}
		return instance;
	}

	/**
	 * Reports to the platform under "OnLogout" as {"result": flag}.
	 */
	private void SendLogoutMsg(boolean flag)
	{
		JSONObject retParam = new JSONObject();
		try
		{
			retParam.put("result", flag);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		PlatformManager.invokeMethod("OnLogout", retParam);
	}

	public void Connect()
	{
		if (mGoogleApiClient == null)
		{
			Debug.Log("AuthAPI", "mGoogleApiClient is null");
			return;
		}
		mGoogleApiClient.connect();
	}

	public boolean CreateGoogleApiClient(Context context)
	{
		// requestIdToken with the client ID from Utility is what makes getIdToken in
		// GoogleSignInActivity return a token rather than null.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestId().requestIdToken(Utility.GetGoogleClientID()).build();
		mGoogleApiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.build();

		return (mGoogleApiClient != null);
	}

	public GoogleApiClient GetGoogleApiClient()
	{
		return mGoogleApiClient;
	}

	public void Initialize()
	{
		Debug.Log("AuthAPI", "AuthManager initialize");

		Activity activity = PlatformManager.getMainActivity();
		CreateGoogleApiClient(activity);

		if (IsSignIn())
		{
			Connect();
		}
	}

	public boolean IsConnected()
	{
		if (mGoogleApiClient == null)
		{
			Debug.Log("AuthAPI", "mGoogleApiClient is null");
			return false;
		}

		return mGoogleApiClient.isConnected();
	}

	/**
	 * Counts as signed in only when the silent sign-in completes immediately and succeeds. A
	 * sign-in that is still in progress returns false, so one that needs a network round trip
	 * reads as not signed in here.
	 */
	public boolean IsSignIn()
	{
		OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
		if (pendingResult == null)
		{
			Debug.Log("AuthAPI", "Connected silentSignIn is null");
			return false;
		}

		if (pendingResult.isDone())
		{
			Debug.Log("AuthAPI", "silent Sign-In is done");
			GoogleSignInResult signInResult = pendingResult.get();
			return signInResult.isSuccess();
		}
		else
		{
			Debug.Log("AuthAPI", "silentSignIn is working");
			return false;
		}
	}

	public void LaunchActivity()
	{
		Activity activity = PlatformManager.getMainActivity();
		if (activity != null)
		{
			Intent intent = new Intent(activity, GoogleSignInActivity.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * Sign-out needs a connected client. Any failure, including a missing or disconnected client,
	 * is reported as false. await() blocks the calling thread until the sign-out finishes.
	 */
	public void Logout()
	{
		if (mGoogleApiClient != null)
		{
			Debug.Log("AuthAPI", "Logged : " + mGoogleApiClient.isConnected());

			try
			{
				if (!mGoogleApiClient.isConnected()) throw new Exception("GoogleApiClient not connected");

				boolean result = Auth.GoogleSignInApi.signOut(mGoogleApiClient).await().isSuccess();
				SendLogoutMsg(result);
			}
			catch (Exception e)
			{
				Debug.Log("AuthAPI", e.getMessage());
				SendLogoutMsg(false);
			}
		}
		else
		{
			Debug.Log("AuthAPI", "mGoogleApiClient == null");
			SendLogoutMsg(false);
		}
	}

	/**
	 * Forwards the JSON built by GoogleSignInActivity to the platform under "OnAuthHandler". The
	 * log line then reads the client, so the client must already exist.
	 */
	public void SendLoginMsg(JSONObject params)
	{
		PlatformManager.invokeMethod("OnAuthHandler", params);
		Debug.Log("AuthAPI", "Logged : " + mGoogleApiClient.isConnected());
	}

	//GoogleApiClient Call back
	@Override
	public void onConnected(Bundle bundle)
	{
		// The connection callbacks only log; nothing changes on connect, failure or suspension.
		Debug.Log("AuthAPI", "onConnected");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult)
	{
		Debug.Log("AuthAPI", "onConnectionFailed");
	}

	@Override
	public void onConnectionSuspended(int i)
	{
		Debug.Log("AuthAPI", "onConnectionSuspended");
	}
}
