package io.gravitee.policy.api;

/**
 * Stand-in for the gateway's plug-in API: the type a policy's configuration implements.
 */
public interface PolicyConfiguration {}
