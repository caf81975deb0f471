package io.gravitee.gateway.reactive.api.context.base;

/**
 * Stand-in for the gateway's plug-in API: what every execution context is.
 */
public interface BaseExecutionContext {}
