/*
 * Stand-in for the Amazon Mobile Ads SDK, which no registry serves: only the members that
 * AmazonEventInterstitial calls.
 */
package com.amazon.device.ads;

public class AdError {
    public enum ErrorCode {
        NETWORK_ERROR, NO_FILL, INTERNAL_ERROR
    }

    private final ErrorCode mCode;
    private final String mMessage;

    AdError(ErrorCode code, String message) {
        mCode = code;
        mMessage = message;
    }

    public ErrorCode getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
