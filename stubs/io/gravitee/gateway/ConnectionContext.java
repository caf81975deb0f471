/*
 * Holds one client address; interrupt throws at once, whereas the gateway's own context returns a
 * failed Completable.
 */
package io.gravitee.gateway;

import io.gravitee.el.TemplateEngine;
import io.gravitee.gateway.reactive.api.context.EntrypointConnectContext;
import io.gravitee.gateway.reactive.api.exception.InterruptConnectionException;
import io.reactivex.rxjava3.core.Completable;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;

/**
 * Stand-in for the gateway's context of one client connection, as the gateway stand-in and the
 * tests run it.
 */
@RequiredArgsConstructor
public class ConnectionContext implements EntrypointConnectContext {

    private final String remoteAddress;
    private final TemplateEngine templateEngine = new TemplateEngine();

    @Override
    public String remoteAddress() {
        return remoteAddress;
    }

    @Override
    public Logger withLogger(Logger logger) {
        return logger;
    }

    @Override
    public Completable interrupt(String message) {
        throw new InterruptConnectionException(message);
    }

    @Override
    public TemplateEngine getTemplateEngine() {
        return templateEngine;
    }
}
