package com.lordavia.userdatacollection.core;

import android.app.Activity;

import io.reactivex.Observable;

/**
 * Asks the user to accept the privacy policy and the user agreement.
 */
public interface PrivacyChecker {

    /**
     * Emits true when the user has accepted (now or on an earlier run) and false when they decline.
     *
     * @param required false when this build need not ask, which emits true at once
     */
    Observable<Boolean> check(Activity activity, boolean required);
}
