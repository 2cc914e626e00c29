/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.dorvofen.mapping.library.exceptions;

public class PwMappingException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public PwMappingException(String errorMessage) {
        super(errorMessage);
    }
}
