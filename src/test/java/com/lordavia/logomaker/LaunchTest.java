/*
 * Checks that the package's launch intent names the splash screen and that its layout has been
 * inflated. It asks the package manager for the launch intent, builds the named class by
 * reflection, starts it, and then looks up three views by id.
 */
package com.lordavia.logomaker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lordavia.logomaker.activitys.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherActivityShowsTheSplashLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the activity through create, start and resume, so its content view exists
        // before findViewById is called.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();

        assertTrue(activity instanceof SplashActivity);
        assertNotNull(activity.findViewById(R.id.shimmer_view_container));
        assertNotNull(activity.findViewById(R.id.skip_view));
        assertNotNull(activity.findViewById(R.id.banner_container));
    }
}
