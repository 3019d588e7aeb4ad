/*
 * Realm named PRINCIPAL whose accounts are granted the PRINCIPAL role.
 */
package com.synedex.core.pc.api.shiro.realm;

public class PrincipalSecurityRealm extends RoleSecurityRealm {
    public PrincipalSecurityRealm() {
        super("PRINCIPAL");
    }
}
