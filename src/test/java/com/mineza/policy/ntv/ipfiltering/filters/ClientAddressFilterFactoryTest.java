/*
 * Builds one filter from a comma-separated entry and checks that it matches a client that fits any
 * of its parts. The part types are a single address, a CIDR block and a range.
 */
package com.mineza.policy.ntv.ipfiltering.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mineza.policy.ntv.ipfiltering.configuration.NativeIpFilteringPolicyConfiguration;
import com.mineza.policy.ntv.ipfiltering.model.IpAddress;

import java.util.List;

import org.junit.jupiter.api.Test;

class ClientAddressFilterFactoryTest {

    private final NativeIpFilteringPolicyConfiguration configuration = new NativeIpFilteringPolicyConfiguration();

    @Test
    void commaListMatchesAnyOfItsMixedParts() {
        // The empty part between the double commas and the spaces around the dash are both
        // expected to be accepted.
        ClientAddressFilter filter = ClientAddressFilterFactory
            .createFilter("10.0.0.1, 10.1.0.0/16,, 10.2.0.1 - 10.2.0.9", configuration)
            .blockingGet();
        for (String client : List.of("10.0.0.1", "10.1.2.3", "10.2.0.5")) {
            assertEquals(true, filter.match(IpAddress.of(client), null).blockingGet(), client);
        }
        assertEquals(false, filter.match(IpAddress.of("10.3.0.1"), null).blockingGet());
    }
}
