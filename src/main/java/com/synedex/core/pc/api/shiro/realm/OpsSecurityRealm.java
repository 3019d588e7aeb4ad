/*
 * Realm named OPS whose accounts are granted the OPS role.
 */
package com.synedex.core.pc.api.shiro.realm;

public class OpsSecurityRealm extends RoleSecurityRealm {
    public OpsSecurityRealm() {
        super("OPS");
    }
}
