/*
 * Username and password token that carries an access type, which MultiRoleRealmAuthenticator
 * matches against realm names to choose one realm.
 */
package com.synedex.core.pc.api.shiro;

import org.apache.shiro.authc.UsernamePasswordToken;

public class MultiRoleToken extends UsernamePasswordToken {
    private final String type;

    public MultiRoleToken(String username, String password, String type) {
        super(username, password);
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
