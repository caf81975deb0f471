/*
 * Joins the filters from a comma-separated entry, so the client matches when any one of them
 * matches.
 */
package com.mineza.policy.ntv.ipfiltering.filters;

import com.mineza.policy.ntv.ipfiltering.model.IpAddress;

import io.gravitee.gateway.reactive.api.context.base.BaseExecutionContext;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class CombinedClientAddressFilter implements ClientAddressFilter {

    private final List<ClientAddressFilter> filters;

    /**
     * The child filters run through flatMapSingle, and any stops at the first true. With no
     * children, as from an entry made only of commas, the result is false.
     */
    @Override
    public Single<Boolean> match(final IpAddress clientAddress, final BaseExecutionContext ctx) {
        return Observable
                .fromIterable(this.filters)
                .flatMapSingle(filter -> filter.match(clientAddress, ctx))
                .any(matched -> matched);
    }
}
