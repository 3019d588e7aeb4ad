/*
 * Realm named APP whose accounts are granted the APP role.
 */
package com.synedex.core.pc.api.shiro.realm;

public class AppSecurityRealm extends RoleSecurityRealm {
    public AppSecurityRealm() {
        super("APP");
    }
}
