/*
 * Signs the user in with Google and reports the outcome as JSON through GoogleSignInManager before
 * closing itself. onStart tries a silent sign-in on the manager's shared client. If no result is
 * ready at once, it launches the interactive sign-in screen, whose result returns through
 * onActivityResult. Both paths end in handleSignInResult.
 */
package com.lanrano.android.AuthAPI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.lanrano.android.Common.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInActivity extends FragmentActivity
{
	private static final int RC_SIGN_IN = 9001;

	/**
	 * A success with a non-null ID token yields success, userId and idToken. A missing token or a
	 * failed sign-in yields success false with a msg. The activity finishes after reporting in
	 * every case.
	 */
	private void handleSignInResult(GoogleSignInResult signInResult)
	{
		JSONObject retParams = new JSONObject();
		if (signInResult.isSuccess())
		{
			GoogleSignInAccount acct = signInResult.getSignInAccount();
			// Connects the shared client so that a later GoogleSignInManager.Logout, which refuses
			// to sign out while disconnected, can succeed.
			GoogleSignInManager.GetInstance().GetGoogleApiClient().connect();
			try
			{
				String strIdToken = acct.getIdToken();
				String strUserId = acct.getId();
				if (strIdToken != null)
				{
					retParams.put("success", true);
					retParams.put("userId", strUserId);
					retParams.put("idToken", strIdToken);
				}
				else
				{
					retParams.put("success", false);
					retParams.put("msg", "There is not account information.");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				retParams.put("success", false);
				retParams.put("msg", "Error");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		GoogleSignInManager.GetInstance().SendLoginMsg(retParams);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SIGN_IN)
		{
			GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			handleSignInResult(signInResult);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		Debug.setDebugLog(true);
		super.onStart();
		// Uses the client the manager built in Initialize or CreateGoogleApiClient.
		OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(GoogleSignInManager.GetInstance().GetGoogleApiClient());
		if (pendingResult.isDone())
		{
			GoogleSignInResult signInResult = pendingResult.get();
			handleSignInResult(signInResult);
		}
		else
		{
			Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(GoogleSignInManager.GetInstance().GetGoogleApiClient());
			startActivityForResult(signInIntent, RC_SIGN_IN);
		}
	}
}
