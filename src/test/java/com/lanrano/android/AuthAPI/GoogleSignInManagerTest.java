/*
 * Robolectric tests of GoogleSignInManager. Sign-in runs Initialize, then LaunchActivity, then
 * GoogleSignInActivity, which starts the Play services sign-in screen for result and turns the
 * answer into an OnAuthHandler message. Logout is checked with no client and with an injected
 * connected client. Messages the game receives are read as JSON through PlatformMessages.received.
 */
package com.lanrano.android.AuthAPI;

import static com.lanrano.android.Common.Platform.PlatformMessages.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInManagerTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // GetInstance keeps a static instance. Nulling it gives each test a fresh manager with no
        // client left from an earlier test.
        Field instance = GoogleSignInManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A UnityPlayer is made on the activity, from which the manager starts
        // GoogleSignInActivity.
        new UnityPlayer(activity);
    }

    /** The game signs in; the device answers the sign-in screen with this result. */
    private GoogleSignInActivity signIn(int resultCode, Intent result) {
        // Makes Robolectric fail any start of an activity the manifest does not declare, so
        // GoogleSignInActivity and SignInHubActivity must be registered.
        shadowOf(activity.getApplication()).checkActivities(true);
        GoogleSignInManager.GetInstance().Initialize();
        GoogleSignInManager.GetInstance().LaunchActivity();
        Intent started = shadowOf(activity).getNextStartedActivity();
        GoogleSignInActivity signIn = Robolectric.buildActivity(GoogleSignInActivity.class, started).setup().get();
        // GoogleSignInActivity asks for the sign-in screen with request code 9001. Once the result
        // is fed back and the looper idled, it hands the result to the game and finishes.
        ShadowActivity.IntentForResult screen = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(9001, screen.requestCode);
        assertEquals(SignInHubActivity.class.getName(), screen.intent.getComponent().getClassName());
        shadowOf(signIn).receiveResult(screen.intent, resultCode, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signIn.isFinishing());
        return signIn;
    }

    private static Intent account(String idToken) {
        // The account has id 1170 and the given id token, placed under the extra key the sign-in
        // result is read from.
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa("1170", idToken,
                "player@example.com", "Player", null, null, null, 0L, "1170", new HashSet<>()));
    }

    @Test
    public void signInWithAnIdTokenReportsTheUser() throws Exception {
        signIn(Activity.RESULT_OK, account("id-token-1"));

        // A good sign-in sends success true with the account id and the id token.
        JSONObject message = received("OnAuthHandler").get(0);
        assertTrue(message.getBoolean("success"));
        assertEquals("1170", message.getString("userId"));
        assertEquals("id-token-1", message.getString("idToken"));
    }

    @Test
    public void signInWithoutTokenOrAccountFails() throws Exception {
        // Two sign-ins in one test, each on a fresh GoogleSignInActivity. A null token and a
        // cancelled status both fail, with different msg texts.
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
        // Logout before Initialize, and after it with no connected Play services client, both
        // report result false.
        GoogleSignInManager.GetInstance().Logout();
        GoogleSignInManager.GetInstance().Initialize();
        GoogleSignInManager.GetInstance().Logout();

        List<JSONObject> messages = received("OnLogout");
        assertEquals(2, messages.size());
        assertFalse(messages.get(0).getBoolean("result"));
        assertFalse(messages.get(1).getBoolean("result"));
    }

    @Test
    public void logoutOfAConnectedUserReportsTheSignOutsSuccess() throws Exception {
        Field client = GoogleSignInManager.class.getDeclaredField("mGoogleApiClient");
        client.setAccessible(true);
        // Puts the connected client in place of whatever the manager holds, so Logout takes its
        // signed-in path.
        client.set(GoogleSignInManager.GetInstance(), new SignedInClient());
        // The plug-in is called off the main thread, where await() is allowed.
        Thread logout = new Thread(GoogleSignInManager.GetInstance()::Logout);
        // join makes the result message visible before the assert.
        logout.start();
        logout.join();

        assertTrue(received("OnLogout").get(0).getBoolean("result"));
    }

    /** Play services on a signed-in device: connected, and a sign-out answers with a new success status. */
    private class SignedInClient extends GoogleApiClient {
        /**
         * The sign-out call gets its SUCCESS status at once, so a wait on it returns immediately.
         */
        @Override
        @SuppressWarnings("unchecked")
        public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T execute(T call) {
            ((BaseImplementation.ApiMethodImpl<Status, A>) call).setResult(new Status(CommonStatusCodes.SUCCESS));
            return call;
        }

        @Override public Context getContext() { return activity; }
        @Override public Looper getLooper() { return Looper.getMainLooper(); }
        @Override public boolean isConnected() { return true; }
        /**
         * Only isConnected, hasConnectedApi, getContext, getLooper and execute carry behaviour;
         * the rest return null or false, or do nothing.
         */
        @Override public ConnectionResult blockingConnect() { return null; }
        @Override public ConnectionResult blockingConnect(long time, TimeUnit unit) { return null; }
        @Override public ConnectionResult getConnectionResult(Api<?> api) { return null; }
        @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { return null; }
        @Override public void connect() { }
        @Override public void disconnect() { }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        @Override public void reconnect() { }
        @Override public void registerConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public void stopAutoManage(FragmentActivity activity) { }
        @Override public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public boolean hasConnectedApi(Api<?> api) { return true; }
        @Override public boolean isConnecting() { return false; }
        @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) { return false; }
        @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return false; }
    }
}
