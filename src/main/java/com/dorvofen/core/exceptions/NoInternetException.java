package com.dorvofen.core.exceptions;

/**
 * The device has no network connection.
 */
public class NoInternetException extends PwException {

    public NoInternetException(String message) {
        super(message);
    }
}
