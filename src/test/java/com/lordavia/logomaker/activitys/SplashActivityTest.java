/*
 * Robolectric tests of the launcher splash, plus helpers that the other activity tests import
 * statically. launch builds SplashActivity, optionally answers the first-run consent dialog and
 * idles 300 ms. idle advances the main looper's clock, and launcherIntent mimics a tap on the
 * launcher icon. The tests follow the flow from consent to the runtime permission request, then
 * onRequestPermissionsResult, then the ad in banner_container, then MainActivity after ten
 * seconds. They check that declining consent closes the app, that accepted consent and held
 * permissions are not asked for again, and how partial grants are handled.
 */
package com.lordavia.logomaker.activitys;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lordavia.logomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * G and D hold the values of PackageManager.PERMISSION_GRANTED (0) and PERMISSION_DENIED (-1),
     * used to build grantResults arrays.
     */
    private static final int G = 0, D = -1;
    private final Application app = RuntimeEnvironment.getApplication();

    static void idle(long ms) {
        // idleFor moves the main looper's fake clock forward and runs every task that falls due,
        // so the splash's delayed steps run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Launches the splash, answers the first-run consent dialog unless answer is null, and waits out its delay. */
    static ActivityController<SplashActivity> launch(Intent intent, Boolean answer) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        if (answer != null)
            latestDialog().getButton(answer ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        // By the time launch returns after an accepted consent, the splash has already requested
        // its permissions, which
        // acceptedConsentGoesThroughPermissionsAndSplashAdToHomeAndIsRemembered reads right away.
        idle(300);
        return splash;
    }

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
    }

    @Test
    public void firstRunDeclineClosesTheAppAndAsksAgainNextTime() {
        SplashActivity splash = launch(launcherIntent(), false).get();
        AlertDialog first = latestDialog();
        // Declining dismisses the dialog and finishes the splash before it starts home or asks for
        // any permission.
        assertFalse(first.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getLastRequestedPermission());

        // A second splash in the same test is the next start; a new dialog object that is showing
        // proves the refusal was not stored.
        Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        assertNotSame(first, latestDialog());
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void acceptedConsentGoesThroughPermissionsAndSplashAdToHomeAndIsRemembered() {
        SplashActivity splash = launch(launcherIntent(), true).get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked));
        // Robolectric records the permission request as a started activity, so it is drained here;
        // the null check below then sees only what the splash starts after the result.
        shadowOf(splash).getNextStartedActivity(); // the system's permission prompt

        // The grant is also recorded on the application, because the splash checks which
        // permissions it holds, as the last case of permissionResultRules shows.
        shadowOf(app).grantPermissions(asked);
        // The result is delivered straight to the callback, with all three permissions granted.
        splash.onRequestPermissionsResult(1024, asked, new int[]{G, G, G});
        idle(100);
        ViewGroup adContainer = splash.findViewById(R.id.banner_container);
        assertTrue(adContainer.getChildCount() > 0);
        // While the ad shows, home has not been started; the ten-second idle below lets the ad
        // period run out.
        assertNull(shadowOf(splash).getNextStartedActivity());

        idle(10000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The next start asks nothing: permissions held, consent remembered.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Passing null answers nothing; the unchanged count of shown dialogs below proves that
        // neither consent nor a permission dialog appeared.
        SplashActivity again = launch(launcherIntent(), null).get();
        idle(10000);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionResultRules() {
        // Two of three granted is enough: the ad loads.
        SplashActivity splash = launch(launcherIntent(), true).get();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // {G, D, G} grants two of three, and the unchanged dialog count shows that no settings
        // dialog is raised.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{G, D, G});
        idle(100);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(((ViewGroup) splash.findViewById(R.id.banner_container)).getChildCount() > 0);

        // One of three, with permissions still missing: the settings dialog, which comes back after
        // opening the app's settings; cancel goes on to the ad.
        splash = launch(launcherIntent(), null).get();
        // {G, D, D} grants one of three, and the permissions are not held on the application, so
        // the settings dialog appears.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{G, D, D});
        AlertDialog dialog = latestDialog();
        assertEquals(app.getString(R.string.permission_authorization),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        shadowOf(splash).getNextStartedActivity(); // the system's permission prompt
        // The first recorded start is drained above, so the next one is the app's details settings
        // page, addressed by package name.
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        AlertDialog again = latestDialog();
        assertNotSame(dialog, again);
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A 100 ms idle is enough for the ad view to be added after cancel, the same wait used
        // after a sufficient grant.
        idle(100);
        assertTrue(((ViewGroup) splash.findViewById(R.id.banner_container)).getChildCount() > 0);

        // A denied result while every permission is held (granted meanwhile): straight home.
        splash = launch(launcherIntent(), null).get();
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(splash).getNextStartedActivity(); // the system's permission prompt
        // The result reports the permission as denied, yet home starts at once with no idle, so
        // the splash decides from the permissions it holds, not from grantResults.
        splash.onRequestPermissionsResult(1024, new String[]{PERMISSIONS[0]}, new int[]{D});
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
