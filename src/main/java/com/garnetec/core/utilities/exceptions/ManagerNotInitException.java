package com.garnetec.core.utilities.exceptions;

/**
 * Thrown when a manager is used before its init or setup method ran.
 */
public class ManagerNotInitException extends RuntimeException {
    public ManagerNotInitException(String message) {
        super(message);
    }
}
