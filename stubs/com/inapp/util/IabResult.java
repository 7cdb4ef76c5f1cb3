/*
 * Stand-in for the in-app billing helper's IabResult (com.inapp.util, not served here): a response
 * code (0 is success) and its message.
 */
package com.inapp.util;

/**
 * Lacks the library's getResponse and getMessage accessors.
 */
public class IabResult {

    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
