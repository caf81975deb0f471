/*
 * Holds the whitelist and blacklist of client entries that the policy checks each connecting
 * address against.
 */
package com.mineza.policy.ntv.ipfiltering.configuration;

import io.gravitee.policy.api.PolicyConfiguration;

import java.util.Collections;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ToString @EqualsAndHashCode
@NoArgsConstructor
public class NativeIpFilteringPolicyConfiguration implements PolicyConfiguration {

    /**
     * Both lists start empty, so with nothing configured every address is admitted and none is
     * blocked.
     */
    @Getter
    @Setter
    private List<Client> whitelist = Collections.emptyList();

    @Getter
    @Setter
    private List<Client> blacklist = Collections.emptyList();

}
