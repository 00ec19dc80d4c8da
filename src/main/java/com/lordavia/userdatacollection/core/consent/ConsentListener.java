package com.lordavia.userdatacollection.core.consent;

public interface ConsentListener {

    /**
     * Runs after onResult, once the check or the form is done.
     */
    void onFinished();

    void onResult(ConsentInfo consentInfo);
}
