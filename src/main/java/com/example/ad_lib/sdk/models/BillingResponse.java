/*
 * Immutable holder pairing an ErrorType with a debug message and a numeric response code.
 */
package com.example.ad_lib.sdk.models;

import crypto.StringDecryptor;

import com.android.billingclient.api.BillingResult;
import com.example.ad_lib.sdk.enums.ErrorType;

public class BillingResponse {
    private final ErrorType errorType;
    private final String debugMessage;
    private final int responseCode;

    public BillingResponse(ErrorType errorType, String debugMessage, int responseCode) {
        this.errorType = errorType;
        this.debugMessage = debugMessage;
        this.responseCode = responseCode;
    }
    /**
     * Copies the message and code from the BillingResult once at construction, and a null result
     * throws a NullPointerException.
     */
    public BillingResponse(ErrorType errorType, BillingResult result) {
        this(errorType, result.getDebugMessage(), result.getResponseCode());
    }
    public String getDebugMessage() {
        return debugMessage;
    }
    public ErrorType getErrorType() {
        return errorType;
    }
    public int getResponseCode() {
        return responseCode;
    }
    @Override
    public String toString() {
        // Concatenates the error type, response code and debug message in that order, each
        // preceded by a decrypted text fragment.
        return StringDecryptor.decrypt("", "") + errorType + StringDecryptor.decrypt("", "") + responseCode + StringDecryptor.decrypt("", "") + debugMessage;
    }
}
