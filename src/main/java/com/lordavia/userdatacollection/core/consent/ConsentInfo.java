/*
 * Mutable status holder with one of three int codes; ConsentManager builds it from stored
 * preferences and overwrites it in place when the user answers.
 */
package com.lordavia.userdatacollection.core.consent;

/**
 * The user's answer to the personalised data consent.
 */
public class ConsentInfo {
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_PERSONALIZED = 1;
    public static final int STATUS_NON_PERSONALIZED = 2;

    private int status;

    public ConsentInfo(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
