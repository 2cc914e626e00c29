package com.dorvofen.core.exceptions;

/**
 * A failure of the SDK, with an error code whose meaning is the module's.
 */
public class PwException extends Exception {

    private final int mErrorCode;

    public PwException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public PwException(String message) {
        this(-1, message);
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
