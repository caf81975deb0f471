/*
 * A CIDR network held as a masked prefix plus the mask, both sized to the address's bit length.
 * fromCidr parses "address/length" and maps IPv4 lengths above 32 down. The constructor builds the
 * mask and clears the host bits, and contains applies the same mask to a client address of equal
 * bit length.
 */
package com.mineza.policy.ntv.ipfiltering.model;

import java.math.BigInteger;

import lombok.Value;

@Value
public class Network {
    int networkBitLength;
    BigInteger networkPrefix;
    BigInteger maskVal;

    Network(final IpAddress networkAddress, final int mask) {

        this.networkBitLength = networkAddress.getBitsLength();

        // The top mask bits end up set: with 32 bits and mask 24, (1<<8)-1 is 0xFF, and not()
        // makes it ...FFFFFF00, so ANDing with any non-negative value clears the low 8 bits.
        maskVal = BigInteger
                .ONE
                .shiftLeft(networkBitLength - mask)
                .subtract(BigInteger.ONE)
                .not();
        final BigInteger networkVal = new BigInteger(1, networkAddress.unwrapToBytes());
        this.networkPrefix = networkVal.and(maskVal);
    }

    public static Network fromCidr(String cidr) {

        final String[] parts = cidr.split("/");
        if(parts.length != 2) {
            throw new IllegalArgumentException("Invalid cidr representation: " + cidr);
        }

        String network = parts[0];
        // A length that is not a number makes parseInt throw NumberFormatException.
        int mask = Integer.parseInt(parts[1]);

        final IpAddress normalizedIpAddress = IpAddress.of(network);

        if (normalizedIpAddress.isIpv4()) {
            mask = toIPv4Mask(mask);
        }

        return new Network(normalizedIpAddress, mask);
    }

    public boolean contains(final IpAddress clientIpAddress) {

        // An address of a different bit length never matches.
        if (clientIpAddress.getBitsLength() != networkBitLength) {
            return false;
        }

        final BigInteger clientIpVal = new BigInteger(1, clientIpAddress.unwrapToBytes());

        return networkPrefix.equals(clientIpVal.and(maskVal));
    }

    // Masks above 32 are treated as IPv6 prefix lengths and reduced by 96, clamped to 0..32
    private static int toIPv4Mask(final int mask) {
        if (mask <= 32) {
            return mask;
        }
        // For example, 120 becomes 24, 100 becomes 4, and 50 becomes 0.
        int retval = mask - 96;
        if (retval < 0) {
            retval = 0;
        }
        if (retval > 32) {
            retval = 32;
        }
        return retval;
    }
}
