/*
 * Realm named ENTERPRISE whose accounts are granted the ENTERPRISE role.
 */
package com.synedex.core.pc.api.shiro.realm;

public class EnterpriseSecurityRealm extends RoleSecurityRealm {
    public EnterpriseSecurityRealm() {
        super("ENTERPRISE");
    }
}
