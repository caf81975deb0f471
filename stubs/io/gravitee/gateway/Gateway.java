package io.gravitee.gateway;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.gravitee.gateway.reactive.api.policy.NativePolicy;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Properties;

/**
 * Stand-in for the gateway that loads this plug-in: it creates the policy that plugin.properties
 * names with a JSON configuration file (the first argument), then runs one client connection for
 * each further argument, printing whether it was allowed or refused.
 */
public class Gateway {

    public static void main(String[] args) throws Exception {
        NativePolicy policy = load(new File(args[0]));
        for (String clientAddress : Arrays.copyOfRange(args, 1, args.length)) {
            String verdict = policy
                .onEntrypointConnect(new ConnectionContext(clientAddress))
                .toSingleDefault("allowed")
                .onErrorReturn(error -> "refused: " + error.getMessage())
                .blockingGet();
            System.out.println(clientAddress + " " + verdict);
        }
    }

    public static NativePolicy load(File configurationFile) throws Exception {
        Properties plugin = new Properties();
        try (InputStream in = Gateway.class.getResourceAsStream("/plugin.properties")) {
            plugin.load(in);
        }
        // The policy's one public constructor takes its configuration class.
        Constructor<?> constructor = Class.forName(plugin.getProperty("class")).getConstructors()[0];
        Object configuration = new ObjectMapper().readValue(configurationFile, constructor.getParameterTypes()[0]);
        NativePolicy policy = (NativePolicy) constructor.newInstance(configuration);
        if (!policy.id().equals(plugin.getProperty("id"))) {
            throw new IllegalStateException("Policy id " + policy.id() + " differs from plug-in id " + plugin.getProperty("id"));
        }
        return policy;
    }
}
