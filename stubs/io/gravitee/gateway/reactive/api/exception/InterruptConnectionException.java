package io.gravitee.gateway.reactive.api.exception;

/**
 * Stand-in for the gateway's plug-in API: a refused connection.
 */
public class InterruptConnectionException extends RuntimeException {

    public InterruptConnectionException(String message) {
        super(message);
    }

    public InterruptConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
