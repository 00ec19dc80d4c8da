/*
 * Robolectric test of the splash shown when the app returns from the background. It cold-starts
 * the app with the helpers from SplashActivityTest and builds the home screen from the intent the
 * splash started. Then, for three inner screens, it checks two things: opening the screen from
 * home starts nothing, while stopping and restarting it starts SplashActivity with the resume
 * action. That resume splash must show its ad and, after ten seconds of looper time, finish
 * without starting anything or finishing the screen beneath it. Each loop pass tears down both and
 * brings home back, so every screen starts from the same state.
 */
package com.lordavia.logomaker.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.lordavia.logomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lordavia.logomaker.activitys.SplashActivityTest.idle;
import static com.lordavia.logomaker.activitys.SplashActivityTest.launch;
import static com.lordavia.logomaker.activitys.SplashActivityTest.launcherIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResumeSplashTest {

    @Test
    public void comingBackFromTheBackgroundShowsTheResumeSplashWhichFinishesBackOntoTheScreen() {
        // Cold start: consent given, permissions granted, home opened by the splash.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION");
        // Passing true clicks the positive button of the first-run consent dialog, and the long
        // idle lets the splash's delay run out so it starts the home screen read below.
        ActivityController<SplashActivity> splash = launch(launcherIntent(), true);
        idle(10000);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash.get()).getNextStartedActivity()).setup();
        splash.pause().stop().destroy();

        List<Class<? extends Activity>> screens = Arrays.asList(SettingActivity.class, PicPreviewActivity.class, StickerActivity.class);
        for (Class<? extends Activity> screenClass : screens) {
            // The preview comes with the gallery's list of images.
            Intent open = new Intent(home.get(), screenClass).putParcelableArrayListExtra("image_list", new ArrayList<Uri>());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(screenClass, open).setup();
            // Home is stopped only after the new screen is set up, the order Android uses when one
            // activity covers another.
            home.pause().stop();
            // Opening the screen from inside the app shows no splash.
            assertNull(shadowOf(screen.get()).getNextStartedActivity());

            screen.pause().stop(); // the app goes to the background
            screen.restart().resume(); // and comes back
            Intent resume = shadowOf(screen.get()).getNextStartedActivity();
            assertNotNull(screenClass.getName(), resume);
            assertEquals(SplashActivity.class.getName(), resume.getComponent().getClassName());
            assertEquals("MVT_ACTION_RESUME_SPLASH_SHOW", resume.getAction());

            // The resume splash shows its ad and then finishes without opening home.
            ActivityController<SplashActivity> resumeSplash = launch(resume, null);
            assertTrue(((ViewGroup) resumeSplash.get().findViewById(R.id.banner_container)).getChildCount() > 0);
            // Finishing with no started activity means the user lands back on the restarted screen
            // rather than on home.
            idle(10000);
            assertTrue(resumeSplash.get().isFinishing());
            assertNull(shadowOf(resumeSplash.get()).getNextStartedActivity());
            assertFalse(screen.get().isFinishing());

            resumeSplash.pause().stop().destroy();
            screen.pause().stop().destroy();
            // Home is resumed so the next pass opens its screen from a resumed home, as the first
            // pass did.
            home.restart().resume();
        }
    }
}
