package com.mineza.policy.ntv.ipfiltering.model;

import java.net.InetAddress;
import java.net.UnknownHostException;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;

import org.apache.commons.validator.routines.InetAddressValidator;

@EqualsAndHashCode
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class IpAddress {

    /**
     * 4 bytes for IPv4, 16 for IPv6, so two spellings of one address are equal.
     */
    private final byte[] address;

    /**
     * Accepts only an IPv4 or IPv6 literal, so no name is ever looked up. An IPv4-mapped IPv6
     * address (::ffff:10.0.0.7) becomes the IPv4 address it maps.
     */
    public static IpAddress of(final String ipAddress) {
        if (!InetAddressValidator.getInstance().isValid(ipAddress)) {
            throw new IllegalArgumentException("Invalid ip address: " + ipAddress);
        }
        try {
            return new IpAddress(InetAddress.getByName(ipAddress).getAddress());
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Invalid ip address: " + ipAddress, e);
        }
    }

    public byte[] unwrapToBytes() {
        return address.clone();
    }

    public int getBitsLength() {
        return address.length * Byte.SIZE;
    }

    public boolean isIpv4() {
        return address.length == 4;
    }
}
