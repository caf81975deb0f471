/*
 * Decides, when a client connects, whether it may reach the API based on its remote IP address.
 * onEntrypointConnect parses the address and passes it to matchClientAddress. That method builds
 * filters from the whitelist and blacklist entries through instantiateFilter and the filter
 * factory, then runs them. A false result interrupts the connection. Any error while parsing,
 * resolving or matching also ends in an InterruptConnectionException, so a rule that cannot be
 * evaluated denies the client rather than admitting it.
 */
package com.mineza.policy.ntv.ipfiltering;

import com.mineza.policy.ntv.ipfiltering.configuration.Client;
import com.mineza.policy.ntv.ipfiltering.configuration.NativeIpFilteringPolicyConfiguration;
import com.mineza.policy.ntv.ipfiltering.filters.ClientAddressFilter;
import com.mineza.policy.ntv.ipfiltering.filters.ClientAddressFilterFactory;
import com.mineza.policy.ntv.ipfiltering.model.IpAddress;

import io.gravitee.gateway.reactive.api.context.EntrypointConnectContext;
import io.gravitee.gateway.reactive.api.exception.InterruptConnectionException;
import io.gravitee.gateway.reactive.api.policy.NativePolicy;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@RequiredArgsConstructor
public class NativeIpFilteringPolicy implements NativePolicy {

    /**
     * Result used for the whitelist when no entry yields a filter, for example an empty list or
     * entries that all resolve to blank text.
     */
    private static final boolean MATCH_EMPTY_WHITELIST = true;

    private final NativeIpFilteringPolicyConfiguration configuration;

    @Override
    public String id() {
        return "native-ip-filtering";
    }

    @Override
    public Completable onEntrypointConnect(EntrypointConnectContext ctx) {
        // Deferred so the remote address is read and the checks run again on each subscription,
        // not when the Completable is built.
        return Completable.defer(() -> {
            String clientIp = ctx.remoteAddress();
            ctx.withLogger(log).debug("Applying Native IP Filtering policy to client IP: {}", clientIp);
            // Single.defer turns an exception thrown by IpAddress.of on a malformed address into
            // an error signal, which the handler below turns into a denial.
            return Single
                .defer(() -> this.matchClientAddress(IpAddress.of(clientIp), ctx))
                .flatMapCompletable(allowed -> {
                    if (!allowed) {
                        ctx.withLogger(log).warn("Client IP {} is not allowed to access the API", clientIp);
                        ctx.interrupt("IP not allowed");
                    }
                    return Completable.complete();
                })
                .onErrorResumeNext(error -> {
                    // An interrupt is passed on unchanged so it is not wrapped a second time.
                    if (error instanceof InterruptConnectionException) {
                        return Completable.error(error);
                    }
                    ctx
                        .withLogger(log)
                        .error("Failed to evaluate Native IP Filtering rules for client IP {}. Denying connection.", clientIp, error);
                    return Completable.error(new InterruptConnectionException("IP filtering rule could not be evaluated for client IP " + clientIp, error));
                });
        });
    }

    // An empty whitelist lets every address through; any blacklist match denies it.
    private Single<Boolean> matchClientAddress(IpAddress clientAddressToMatch, EntrypointConnectContext ctx) {
        return Single.zip(
            Observable
                .fromIterable(configuration.getWhitelist())
                .flatMapMaybe(whitelistEntry -> instantiateFilter(whitelistEntry, ctx))
                .flatMapSingle(filter -> filter.match(clientAddressToMatch, ctx))
                .defaultIfEmpty(MATCH_EMPTY_WHITELIST)
                .any(Boolean::booleanValue),
            Observable
                .fromIterable(configuration.getBlacklist())
                .flatMapMaybe(blacklistEntry -> instantiateFilter(blacklistEntry, ctx))
                .flatMapSingle(filter -> filter.match(clientAddressToMatch, ctx))
                .any(Boolean::booleanValue),
            (whitelistMatch, blacklistMatch) -> whitelistMatch && !blacklistMatch
        );
    }

    /**
     * The entry is resolved through the template engine first, so the configured text may be an
     * expression. A blank result yields an empty Maybe and the entry is skipped.
     */
    private Maybe<ClientAddressFilter> instantiateFilter(Client clientEntry, EntrypointConnectContext ctx) {
        return ctx
            .getTemplateEngine()
            .eval(clientEntry.getClientAddress(), String.class)
            .flatMap(resolvedAddress -> ClientAddressFilterFactory.createFilter(resolvedAddress, this.configuration));
    }
}
