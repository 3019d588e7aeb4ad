/*
 * Realm named SHOP whose accounts are granted the SHOP role.
 */
package com.synedex.core.pc.api.shiro.realm;

public class ShopSecurityRealm extends RoleSecurityRealm {
    public ShopSecurityRealm() {
        super("SHOP");
    }
}
