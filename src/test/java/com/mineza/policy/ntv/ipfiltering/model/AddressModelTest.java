/*
 * Checks the address model on its own: literal parsing and equality in IpAddress, CIDR blocks in
 * Network and inclusive ranges in IpAddressRange.
 */
package com.mineza.policy.ntv.ipfiltering.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class AddressModelTest {

    @Test
    void ipAddressParsesLiteralsAndRejectsTheRest() {
        assertTrue(IpAddress.of("10.0.0.7").isIpv4());
        assertEquals(32, IpAddress.of("10.0.0.7").getBitsLength());
        assertEquals(128, IpAddress.of("2001:db8::1").getBitsLength());
        // Equality compares bytes, so letter case and zero compression make no difference.
        assertEquals(IpAddress.of("2001:db8::1"), IpAddress.of("2001:DB8:0:0::1"));
        // The IPv4-mapped form reduces to the same 4 bytes as the plain IPv4 address.
        assertEquals(IpAddress.of("10.0.0.7"), IpAddress.of("::ffff:10.0.0.7"));
        // "localhost" is rejected because only literals pass validation and no name is looked up.
        for (String text : List.of("abc", "10.0.0.300", "localhost", "")) {
            assertThrows(IllegalArgumentException.class, () -> IpAddress.of(text), text);
        }
    }

    @Test
    void networkMatchesItsBlockOnly() {
        assertTrue(Network.fromCidr("10.0.0.0/24").contains(IpAddress.of("10.0.0.255")));
        assertFalse(Network.fromCidr("10.0.0.0/24").contains(IpAddress.of("10.0.1.0")));
        assertTrue(Network.fromCidr("2001:db8::/32").contains(IpAddress.of("2001:db8:ffff::1")));
        assertFalse(Network.fromCidr("2001:db8::/32").contains(IpAddress.of("2001:db9::1")));
        // A mask above 32 on an IPv4 block is an IPv6 prefix length: /120 is /24.
        assertTrue(Network.fromCidr("10.0.0.0/120").contains(IpAddress.of("10.0.0.9")));
        assertFalse(Network.fromCidr("10.0.0.0/120").contains(IpAddress.of("10.0.1.9")));
        // An IPv6 block, even one of length zero, does not contain a 4-byte IPv4 address.
        assertFalse(Network.fromCidr("::/0").contains(IpAddress.of("10.0.0.1")));
        // A block with more than one slash is rejected.
        assertThrows(IllegalArgumentException.class, () -> Network.fromCidr("10.0.0.0/8/8"));
    }

    @Test
    void rangeIncludesBothBoundsAndNeedsTwoParts() {
        IpAddressRange range = IpAddressRange.fromString("10.0.0.1 - 10.0.0.9");
        assertTrue(range.contains(IpAddress.of("10.0.0.1")));
        assertTrue(range.contains(IpAddress.of("10.0.0.9")));
        assertFalse(range.contains(IpAddress.of("10.0.0.10")));
        // Reversed bounds do not throw; the range just contains nothing.
        assertFalse(IpAddressRange.fromString("10.0.0.9-10.0.0.1").contains(IpAddress.of("10.0.0.5")));
        // A single address without a dash is not a range.
        assertThrows(IllegalArgumentException.class, () -> IpAddressRange.fromString("10.0.0.1"));
    }
}
