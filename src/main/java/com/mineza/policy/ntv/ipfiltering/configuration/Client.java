/*
 * Holds one list entry: a label and the client address text that the policy resolves and turns
 * into a filter; the shown code reads only the address.
 */
package com.mineza.policy.ntv.ipfiltering.configuration;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ToString @EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor(staticName = "of")
public class Client {
    @Getter
    @Setter
    String label;

    @Getter
    @Setter
    String clientAddress;
}
