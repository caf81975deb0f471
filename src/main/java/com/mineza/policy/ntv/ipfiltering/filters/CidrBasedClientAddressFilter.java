/*
 * Matches a client address against one network given in CIDR notation.
 */
package com.mineza.policy.ntv.ipfiltering.filters;

import com.mineza.policy.ntv.ipfiltering.model.IpAddress;
import com.mineza.policy.ntv.ipfiltering.model.Network;

import io.gravitee.gateway.reactive.api.context.base.BaseExecutionContext;
import io.reactivex.rxjava3.core.Single;

class CidrBasedClientAddressFilter implements ClientAddressFilter {

    private final Network ipAddressWithMask;

    /**
     * The CIDR text is parsed once here, so a malformed value fails while the factory builds the
     * filter rather than during matching. match then only tests containment and ignores the
     * context.
     */
    CidrBasedClientAddressFilter(final String cidr) {
        ipAddressWithMask = Network.fromCidr(cidr);
    }

    @Override
    public Single<Boolean> match(final IpAddress clientAddress, final BaseExecutionContext ctx) {
        return Single.just(this.ipAddressWithMask.contains(clientAddress));
    }
}
