/*
 * Turns one resolved address text into a filter according to its shape: a comma list, a CIDR
 * network, a dash range, or a single IPv4 or IPv6 address.
 */
package com.mineza.policy.ntv.ipfiltering.filters;

import com.mineza.policy.ntv.ipfiltering.configuration.NativeIpFilteringPolicyConfiguration;
import com.mineza.policy.ntv.ipfiltering.model.ClientAddressFilterInstantiationException;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.InetAddressValidator;

public class ClientAddressFilterFactory {

    private ClientAddressFilterFactory() {}


    public static Maybe<ClientAddressFilter> createFilter(String filterValue, final NativeIpFilteringPolicyConfiguration configuration) {
        filterValue = StringUtils.deleteWhitespace(filterValue);

        // Empty text yields no filter, and callers skip the entry.
        if (filterValue.isEmpty()) {
            return Maybe.empty();
        }

        // Checked before the other shapes because each part may itself be a CIDR, range or
        // address, parsed by a recursive call. split drops trailing empty parts, so "," gives no
        // parts and a combined filter that matches nothing.
        if (filterValue.contains(",")) {
            final String[] parts = filterValue.split(",");
            return createCombinedFilter( configuration, Arrays.asList(parts))
                    .toMaybe();
        }

        // The order of these checks settles ambiguous text: anything with a slash is treated as
        // CIDR even if it also contains a dash.
        if (filterValue.contains("/")) {
            return Maybe.just(new CidrBasedClientAddressFilter(filterValue));
        }
        if (filterValue.contains("-")) {
            return Maybe.just(new RangeBasedClientAddressFilter(filterValue));
        }
        if (InetAddressValidator.getInstance().isValid(filterValue)) {
            return Maybe.just(new SingleIpBasedClientAddressFilter(filterValue));
        }

        // Text of no known shape fails the Maybe, which the policy turns into a denied connection.
        return Maybe.error(new ClientAddressFilterInstantiationException("Unable to create client address filter from value: " + filterValue));
    }

    /**
     * Empty parts, as in "a,,b", give empty Maybes and are dropped from the list.
     */
    private static Single<ClientAddressFilter> createCombinedFilter(final NativeIpFilteringPolicyConfiguration configuration, final List<String> parts) {
        return Observable
                .fromIterable(parts)
                .flatMapMaybe(part -> createFilter(part, configuration))
                .toList()
                .map(CombinedClientAddressFilter::new);
    }
}
