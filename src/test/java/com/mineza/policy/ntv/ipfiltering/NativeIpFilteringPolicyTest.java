/*
 * Runs the IP filtering policy the way the gateway does, through onEntrypointConnect, and turns
 * each outcome into a string so one assertEquals checks both the verdict and the refusal message.
 * The first connect helper builds a configuration from plain string lists; the second runs a ready
 * policy. Normal completion becomes "allowed", an InterruptConnectionException becomes its
 * message, and any other error becomes its toString, so an unexpected failure shows up as a
 * mismatch that names the exception type.
 */
package com.mineza.policy.ntv.ipfiltering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mineza.policy.ntv.ipfiltering.configuration.Client;
import com.mineza.policy.ntv.ipfiltering.configuration.NativeIpFilteringPolicyConfiguration;

import io.gravitee.gateway.ConnectionContext;
import io.gravitee.gateway.Gateway;
import io.gravitee.gateway.reactive.api.exception.InterruptConnectionException;
import io.gravitee.gateway.reactive.api.policy.NativePolicy;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class NativeIpFilteringPolicyTest {

    private static final String ALLOWED = "allowed";
    private static final String NOT_ALLOWED = "IP not allowed";

    @Test
    void whitelistLetsOnlyItsClientsThrough() {
        assertEquals(ALLOWED, connect("10.0.0.7", List.of("10.0.0.7"), List.of()));
        assertEquals(NOT_ALLOWED, connect("10.0.0.8", List.of("10.0.0.7"), List.of()));
    }

    @Test
    void blacklistRefusesEvenWhitelistedClients() {
        assertEquals(NOT_ALLOWED, connect("10.0.0.7", List.of("10.0.0.0/24"), List.of("10.0.0.7")));
    }

    @Test
    void emptyListsOrBlankWhitelistEntriesLetEveryoneThrough() {
        assertEquals(ALLOWED, connect("10.0.0.7", List.of(), List.of()));
        // Entries that are only spaces or empty count as no entry, so the whitelist acts as empty
        // and lets the client through.
        assertEquals(ALLOWED, connect("10.0.0.7", List.of(" ", ""), List.of()));
    }

    @Test
    void eachEntryFormMatches() {
        List<String> whitelist = List.of("2001:db8::1", "10.1.0.0/16", "2001:db8:1::/48", "::ffff:10.2.0.0/120",
            "10.3.0.1-10.3.0.9", " 10.4.0.1 , 10.5.0.0/24 ");
        for (String client : List.of("2001:db8:0:0::1", "10.1.9.9", "2001:db8:1::5", "10.2.0.9", "10.3.0.9", "10.4.0.1",
            "10.5.0.5", "::ffff:10.1.0.1")) {
            assertEquals(ALLOWED, connect(client, whitelist, List.of()), client);
        }
        for (String client : List.of("2001:db8::2", "10.2.1.9", "10.3.0.10", "10.6.0.1")) {
            assertEquals(NOT_ALLOWED, connect(client, whitelist, List.of()), client);
        }
    }

    @Test
    void expressionEntriesAreEvaluated() {
        assertEquals(ALLOWED, connect("10.0.0.42", List.of("{'10.0.0.' + (40 + 2)}"), List.of()));
        assertEquals(NOT_ALLOWED, connect("10.0.0.43", List.of("{'10.0.0.' + (40 + 2)}"), List.of()));
        // Expressions that give null or only a space leave no usable entry, so the whitelist is
        // treated as empty.
        assertEquals(ALLOWED, connect("10.0.0.43", List.of("{null}", "{' '}"), List.of()));
    }

    @Test
    void unparseableClientsAndEntriesRefuse() {
        // A client address that cannot be parsed is refused even with both lists empty.
        assertEquals("IP filtering rule could not be evaluated for client IP abc", connect("abc", List.of(), List.of()));
        // A bad blacklist entry refuses the connection instead of being skipped; the last entry is
        // an expression that does not parse.
        for (String entry : List.of("abc", "10.0.0.300", "10.0.0.0/x", "10.0.0.1-", "{'10.0.0.' +}")) {
            assertEquals("IP filtering rule could not be evaluated for client IP 10.0.0.7",
                connect("10.0.0.7", List.of(), List.of(entry)), entry);
        }
    }

    @Test
    void gatewayLoadsThePolicyFromPluginPropertiesAndJsonConfiguration() throws Exception {
        // The path is resolved against the working directory, so the test must run from the
        // project root.
        NativePolicy policy = Gateway.load(new File("stubs/io/gravitee/gateway/sample-configuration.json"));

        assertEquals("native-ip-filtering", policy.id());
        assertEquals(ALLOWED, connect(policy, "10.0.0.7"));
        assertEquals(NOT_ALLOWED, connect(policy, "10.0.0.66"));
        assertEquals(NOT_ALLOWED, connect(policy, "10.0.1.7"));
    }

    private static String connect(String clientIp, List<String> whitelist, List<String> blacklist) {
        NativeIpFilteringPolicyConfiguration configuration = new NativeIpFilteringPolicyConfiguration();
        configuration.setWhitelist(clients(whitelist));
        configuration.setBlacklist(clients(blacklist));
        return connect(new NativeIpFilteringPolicy(configuration), clientIp);
    }

    private static String connect(NativePolicy policy, String clientIp) {
        return policy
            .onEntrypointConnect(new ConnectionContext(clientIp))
            .toSingleDefault(ALLOWED)
            .onErrorReturn(error -> error instanceof InterruptConnectionException ? error.getMessage() : error.toString())
            .blockingGet();
    }

    private static List<Client> clients(List<String> clientAddresses) {
        // Every entry gets the same fixed name; only the address is varied.
        return clientAddresses.stream().map(address -> Client.of("entry", address)).collect(Collectors.toList());
    }
}
