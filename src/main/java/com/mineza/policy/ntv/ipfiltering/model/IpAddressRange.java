/*
 * Inclusive address range stored as two unsigned BigInteger bounds built from address bytes.
 * fromString parses a "start - end" text, and contains converts a client address the same way and
 * checks that it lies between both bounds.
 */
package com.mineza.policy.ntv.ipfiltering.model;

import java.math.BigInteger;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class IpAddressRange {
    BigInteger rangeStart;
    BigInteger rangeEnd;

    public static IpAddressRange fromString(String rangeAsString) {
        final String[] parts = rangeAsString.split("\\s*-\\s*");
        if(parts.length != 2) {
            throw new IllegalArgumentException("Invalid ip range range presentation: " + rangeAsString);
        }

        return of(IpAddress.of(parts[0]), IpAddress.of(parts[1]));
    }

    public static IpAddressRange of(final IpAddress rangeStart, final IpAddress rangeEnd) {
        return new IpAddressRange(
                toBigInteger(rangeStart.unwrapToBytes()),
                toBigInteger(rangeEnd.unwrapToBytes())
        );
    }

    public boolean contains(final IpAddress ipAddress) {
        final BigInteger ipInt = toBigInteger(ipAddress.unwrapToBytes());
        // Both ends count as inside the range.
        return ipInt.compareTo(rangeStart) >= 0
                && ipInt.compareTo(rangeEnd) <= 0;
    }

    private static BigInteger toBigInteger(final byte[] ipByteArrRepresentation) {
        // Signum 1 reads the bytes as unsigned, so a leading byte such as 0xC0 does not make the
        // value negative.
        return new BigInteger(1, ipByteArrRepresentation);
    }
}
