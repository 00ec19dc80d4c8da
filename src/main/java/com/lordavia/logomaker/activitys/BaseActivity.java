package com.lordavia.logomaker.activitys;

import androidx.appcompat.app.AppCompatActivity;

import com.lordavia.core.AdBaseApplication;

/**
 * Base of the app's screens. When the app comes back from the background onto this screen, the
 * application's flag is cleared and onBaseReady runs.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        // The application's tracker sets the flag inside super.onStart, when the first activity
        // becomes visible.
        super.onStart();
        if (getApplication() instanceof AdBaseApplication) {
            AdBaseApplication application = (AdBaseApplication) getApplication();
            if (application.isResumedFromBackground()) {
                application.clearResumedFromBackground();
                onBaseReady();
            }
        }
    }

    /**
     * Runs when the app has come back from the background onto this screen.
     */
    protected void onBaseReady() {
    }
}
