/*
 * Realm named DEVICE whose accounts are granted the DEVICE role.
 */
package com.synedex.core.pc.api.shiro.realm;

public class DeviceSecurityRealm extends RoleSecurityRealm {
    public DeviceSecurityRealm() {
        super("DEVICE");
    }
}
