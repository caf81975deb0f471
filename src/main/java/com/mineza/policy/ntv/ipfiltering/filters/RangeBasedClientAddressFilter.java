/*
 * Matches a client address against an address range written with a dash, which is the text the
 * factory routes here.
 */
package com.mineza.policy.ntv.ipfiltering.filters;

import com.mineza.policy.ntv.ipfiltering.model.IpAddress;
import com.mineza.policy.ntv.ipfiltering.model.IpAddressRange;

import io.gravitee.gateway.reactive.api.context.base.BaseExecutionContext;
import io.reactivex.rxjava3.core.Single;

public class RangeBasedClientAddressFilter implements ClientAddressFilter {

    private final IpAddressRange range;

    /**
     * The range is parsed once at construction, so a malformed range throws while the factory
     * builds the filter. match ignores the context and only tests containment.
     */
    RangeBasedClientAddressFilter(final String rangeAsString) {
        this.range = IpAddressRange.fromString(rangeAsString);
    }

    @Override
    public Single<Boolean> match(final IpAddress clientAddress, final BaseExecutionContext ctx) {
        return Single.just(range.contains(clientAddress));
    }
}
