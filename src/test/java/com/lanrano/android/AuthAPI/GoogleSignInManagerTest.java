package com.lanrano.android.AuthAPI;

import static com.lanrano.android.Common.Platform.PlatformMessages.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInManagerTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Field instance = GoogleSignInManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UnityPlayer(activity);
    }

    /** The game signs in; the device answers the sign-in screen with this result. */
    private GoogleSignInActivity signIn(int resultCode, Intent result) {
        shadowOf(activity.getApplication()).checkActivities(true);
        GoogleSignInManager.GetInstance().Initialize();
        GoogleSignInManager.GetInstance().LaunchActivity();
        Intent started = shadowOf(activity).getNextStartedActivity();
        GoogleSignInActivity signIn = Robolectric.buildActivity(GoogleSignInActivity.class, started).setup().get();
        ShadowActivity.IntentForResult screen = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(9001, screen.requestCode);
        assertEquals(SignInHubActivity.class.getName(), screen.intent.getComponent().getClassName());
        shadowOf(signIn).receiveResult(screen.intent, resultCode, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signIn.isFinishing());
        return signIn;
    }

    private static Intent account(String idToken) {
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa("1170", idToken,
                "player@example.com", "Player", null, null, null, 0L, "1170", new HashSet<>()));
    }

    @Test
    public void signInWithAnIdTokenReportsTheUser() throws Exception {
        signIn(Activity.RESULT_OK, account("id-token-1"));

        JSONObject message = received("OnAuthHandler").get(0);
        assertTrue(message.getBoolean("success"));
        assertEquals("1170", message.getString("userId"));
        assertEquals("id-token-1", message.getString("idToken"));
    }

    @Test
    public void signInWithoutTokenOrAccountFails() throws Exception {
        signIn(Activity.RESULT_OK, account(null));
        signIn(Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus",
                new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));

        List<JSONObject> messages = received("OnAuthHandler");
        assertEquals(2, messages.size());
        assertFalse(messages.get(0).getBoolean("success"));
        assertEquals("There is not account information.", messages.get(0).getString("msg"));
        assertFalse(messages.get(1).getBoolean("success"));
        assertEquals("Error", messages.get(1).getString("msg"));
    }

    @Test
    public void logoutReportsFalseWithoutPlayServicesOrBeforeInitialize() throws Exception {
        GoogleSignInManager.GetInstance().Logout();
        GoogleSignInManager.GetInstance().Initialize();
        GoogleSignInManager.GetInstance().Logout();

        List<JSONObject> messages = received("OnLogout");
        assertEquals(2, messages.size());
        assertFalse(messages.get(0).getBoolean("result"));
        assertFalse(messages.get(1).getBoolean("result"));
    }
}
