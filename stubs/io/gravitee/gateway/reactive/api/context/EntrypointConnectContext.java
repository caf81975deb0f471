package io.gravitee.gateway.reactive.api.context;

import io.gravitee.el.TemplateEngine;
import io.gravitee.gateway.reactive.api.context.base.BaseExecutionContext;
import io.reactivex.rxjava3.core.Completable;

import org.slf4j.Logger;

/**
 * Stand-in for the gateway's plug-in API: the context of one client connection.
 */
public interface EntrypointConnectContext extends BaseExecutionContext {

    String remoteAddress();

    Logger withLogger(Logger logger);

    /**
     * Refuses the connection by throwing an InterruptConnectionException with this message.
     */
    Completable interrupt(String message);

    TemplateEngine getTemplateEngine();
}
