/*
 * Shared contract for every filter kind: given a parsed client address, emit true as a Single when
 * it matches.
 */
package com.mineza.policy.ntv.ipfiltering.filters;

import com.mineza.policy.ntv.ipfiltering.model.IpAddress;

import io.gravitee.gateway.reactive.api.context.base.BaseExecutionContext;
import io.reactivex.rxjava3.core.Single;

public interface ClientAddressFilter {

    Single<Boolean> match(IpAddress clientAddressToMatch, final BaseExecutionContext ctx);

}
