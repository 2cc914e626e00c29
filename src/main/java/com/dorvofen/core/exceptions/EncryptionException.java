package com.dorvofen.core.exceptions;

/**
 * A request could not be prepared for sending.
 */
public class EncryptionException extends PwException {

    public EncryptionException(String message) {
        super(message);
    }
}
