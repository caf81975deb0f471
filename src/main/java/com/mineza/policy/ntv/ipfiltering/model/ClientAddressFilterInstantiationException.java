/*
 * Checked exception that only passes a message string up to Exception.
 */
package com.mineza.policy.ntv.ipfiltering.model;

public class ClientAddressFilterInstantiationException extends Exception{

    public ClientAddressFilterInstantiationException(String message) {
        super(message);
    }
}
