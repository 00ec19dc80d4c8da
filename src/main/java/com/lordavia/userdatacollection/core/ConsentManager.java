/*
 * Stores and reports the user's answer to personalised data use. checkConsent reads the saved
 * status and reports it. showConsentForm asks with a two-button dialog, writes the answer and
 * reports it. The eager singleton keeps no state of its own; each call opens the same private
 * preferences file through the activity it is given, so every answer is seen by later checks
 * across the app.
 */
package com.lordavia.userdatacollection.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.lordavia.core.R;
import com.lordavia.userdatacollection.core.consent.ConsentInfo;
import com.lordavia.userdatacollection.core.consent.ConsentListener;

/**
 * Keeps the user's consent to personalised data use in preferences.
 */
public class ConsentManager {
    /**
     * Created once at class load; since all state lives in preferences, callers may share it
     * freely.
     */
    private static final ConsentManager instance = new ConsentManager();
    private static final String PREFS = "consent_manager";
    private static final String KEY_STATUS = "consent_status";

    public static ConsentManager getInstance() {
        return instance;
    }

    /**
     * Reports the stored consent to the listener.
     */
    public void checkConsent(Activity activity, ConsentListener listener) {
        // Before the user has ever answered, the default gives STATUS_UNKNOWN; onResult and then
        // onFinished both run synchronously on the calling thread.
        int status = prefs(activity).getInt(KEY_STATUS, ConsentInfo.STATUS_UNKNOWN);
        listener.onResult(new ConsentInfo(status));
        listener.onFinished();
    }

    /**
     * Asks the user again. The answer is stored, set on consentInfo and reported; dismissing the
     * form changes nothing and only reports onFinished.
     */
    public void showConsentForm(final Activity activity, final ConsentInfo consentInfo, final ConsentListener listener) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button maps to personalised; the negative button, the only
                // other one wired to this listener, maps to non-personalised.
                int status = which == DialogInterface.BUTTON_POSITIVE
                        ? ConsentInfo.STATUS_PERSONALIZED : ConsentInfo.STATUS_NON_PERSONALIZED;
                // apply updates the in-memory preferences at once and writes to disk later, so a
                // checkConsent made right after already reads the new status.
                prefs(activity).edit().putInt(KEY_STATUS, status).apply();
                consentInfo.setStatus(status);
                listener.onResult(consentInfo);
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setPositiveButton(R.string.consent_personalized, answer)
                .setNegativeButton(R.string.consent_non_personalized, answer)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // AlertDialog also dismisses itself after a button press, so an answer
                        // reaches onResult first and then onFinished here.
                        listener.onFinished();
                    }
                })
                .show();
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
