package com.dorvofen.mapping.model;

import java.io.Serializable;

/**
 * The answer of the MARS server to a device registration: the device's hashed MAC address, or
 * an error.
 */
public class MarsSuccessResponse {

    private Data data;
    private Error error;

    public Data getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    /** The registered device. */
    public static class Data implements Serializable {
        private String hashedMACAddress;

        public String getHashedMACAddress() {
            return hashedMACAddress;
        }
    }

    /** An HTTP status, or 0 for a network error, and its message. */
    public class Error {
        private final int status;
        private final String message;

        public Error(int status, String message) {
            this.status = status;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
