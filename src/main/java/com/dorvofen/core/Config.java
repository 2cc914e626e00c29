package com.dorvofen.core;

/**
 * Build switches of the core SDK.
 */
public final class Config {

    /** Prints stack traces of handled errors when true. */
    public static final boolean DEBUG = false;

    private Config() {
    }
}
