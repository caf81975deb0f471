/*
 * Matches a client address against exactly one configured address.
 */
package com.mineza.policy.ntv.ipfiltering.filters;

import com.mineza.policy.ntv.ipfiltering.model.IpAddress;

import io.gravitee.gateway.reactive.api.context.base.BaseExecutionContext;
import io.reactivex.rxjava3.core.Single;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor(access = AccessLevel.PACKAGE)
class SingleIpBasedClientAddressFilter implements ClientAddressFilter {

    private final IpAddress filterIp;

    /**
     * The configured text is parsed once into an IpAddress, so each match is an equals check
     * against the already parsed client address. The factory only calls this after
     * InetAddressValidator accepts the text.
     */
    SingleIpBasedClientAddressFilter(final String filterIp) {
        this.filterIp = IpAddress.of(filterIp);
    }


    @Override
    public Single<Boolean> match(final IpAddress clientAddress, final BaseExecutionContext ctx) {
        return Single.just(filterIp.equals(clientAddress));
    }
}
