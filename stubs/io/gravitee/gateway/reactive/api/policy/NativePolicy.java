package io.gravitee.gateway.reactive.api.policy;

import io.gravitee.gateway.reactive.api.context.EntrypointConnectContext;
import io.reactivex.rxjava3.core.Completable;

/**
 * Stand-in for the gateway's plug-in API: a policy run once for each client connection.
 */
public interface NativePolicy {

    String id();

    Completable onEntrypointConnect(EntrypointConnectContext ctx);
}
