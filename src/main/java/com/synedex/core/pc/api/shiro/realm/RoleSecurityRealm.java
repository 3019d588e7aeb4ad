/*
 * Account realm whose name is also the one role given to accounts added through the two-argument
 * addAccount.
 */
package com.synedex.core.pc.api.shiro.realm;

import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.realm.SimpleAccountRealm;
import org.apache.shiro.subject.PrincipalCollection;

public abstract class RoleSecurityRealm extends SimpleAccountRealm {
    protected RoleSecurityRealm(String role) {
        super(role);
    }

    @Override
    public void addAccount(String username, String password) {
        // Calls the varargs overload with the realm name as the role, not this method again.
        addAccount(username, password, getName());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        // Principals authenticated by another realm get no roles here; for example, alice logged
        // in via PRINCIPAL gets no OPS role.
        return principals.fromRealm(getName()).isEmpty() ? null : super.doGetAuthorizationInfo(principals);
    }
}
