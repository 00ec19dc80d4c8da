/*
 * Checks a stored acceptance flag and, when the check is required and no acceptance is stored,
 * wraps a blocking dialog in an Observable. The agree button stores the flag and emits true; the
 * decline button emits false; each then completes. Links in the HTML message are made clickable
 * once the dialog exists.
 */
package com.lordavia.userdatacollection.core.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lordavia.core.R;
import com.lordavia.userdatacollection.core.PrivacyChecker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * On the first run a dialog asks to accept; the acceptance is kept in preferences, so later runs
 * emit true without asking. A decline is not kept: the next run asks again.
 */
public class PrivacyCheckerImpl implements PrivacyChecker {
    private static final String PREFS = "privacy_checker";
    private static final String KEY_ACCEPTED = "privacy_accepted";

    @Override
    public Observable<Boolean> check(final Activity activity, boolean required) {
        // The flag is read once, when check is called, not when the Observable is subscribed; an
        // acceptance stored between the two still leads to the dialog.
        final SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!required || sp.getBoolean(KEY_ACCEPTED, false)) {
            return Observable.just(true);
        }
        // Cold Observable: every subscription shows its own dialog, and because subscribe builds
        // views it must run on the main thread.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                // Not cancelable, so back presses and outside touches leave it open; onComplete is
                // only called from the two buttons.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(R.string.privacy_dialog_title)
                        .setMessage(Html.fromHtml(activity.getString(R.string.privacy_dialog_message)))
                        .setCancelable(false)
                        .setPositiveButton(R.string.privacy_agree, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // Because the write comes before onNext, a check made from the
                                // subscriber's reaction already finds the acceptance.
                                sp.edit().putBoolean(KEY_ACCEPTED, true).apply();
                                emitter.onNext(true);
                                emitter.onComplete();
                            }
                        })
                        .setNegativeButton(R.string.privacy_decline, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        })
                        .show();
                // The message links to the two documents.
                ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }
}
