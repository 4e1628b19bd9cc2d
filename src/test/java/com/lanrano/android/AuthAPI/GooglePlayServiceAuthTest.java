/*
 * Robolectric tests of GooglePlayServiceAuth's Play Games check. Each test installs a Play Games
 * package on a plain activity, or leaves it out, runs makeGooglePlayGameAvailable, and reads the
 * dialog it shows. dialogTitle ties the boolean result to the dialog: true exactly when no dialog
 * appeared.
 */
package com.lanrano.android.AuthAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayServiceAuthTest {
    private static final String PLAY_GAMES = "com.google.android.play.games";
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A UnityPlayer is made on the activity before each test; the store intent is later read
        // from this activity.
        new UnityPlayer(activity);
    }

    private void install(int versionCode, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = PLAY_GAMES;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PLAY_GAMES;
        info.applicationInfo.enabled = enabled;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Runs the game's check and returns the title of the dialog it shows, or null for none. */
    private String dialogTitle() {
        // Cleared so a dialog from an earlier call in the same test is not mistaken for this one.
        ShadowAlertDialog.reset();
        boolean available = GooglePlayServiceAuth.GetInstance().makeGooglePlayGameAvailable();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dialog == null, available);
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void missingPlayGamesAsksToInstallFromTheStore() {
        assertEquals("Install Google Play Games", dialogTitle());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("wmxfk needs Google Play Games. Install it from Google Play.",
                shadowOf(dialog).getMessage().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // The positive button starts the store for result with request code 5000 and a market
        // details URI for Play Games.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5000, store.requestCode);
        assertEquals("market://details?id=" + PLAY_GAMES, store.intent.getDataString());
    }

    @Test
    public void oldOrDisabledPlayGamesGetTheirDialogAndAGoodOneNone() {
        // 52250000 is the lowest version accepted. One below asks to update; at that version a
        // disabled app asks to enable, and an enabled one needs no dialog.
        install(52249999, true);
        assertEquals("Update Google Play Games", dialogTitle());
        assertEquals("Update", ShadowAlertDialog.getLatestAlertDialog()
                .getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        install(52250000, false);
        assertEquals("Enable Google Play Games", dialogTitle());
        install(52250000, true);
        assertNull(dialogTitle());
    }

    @Test
    public void versionIsCheckedBeforeTheEnabledState() {
        // Old and disabled at once reports the version problem, so the version is checked first.
        install(52249999, false);
        assertEquals(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
                GooglePlayServiceAuth.GetInstance().checkGooglePlayServicesAvailable(activity));
    }
}
