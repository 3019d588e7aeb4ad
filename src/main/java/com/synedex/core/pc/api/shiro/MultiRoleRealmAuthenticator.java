/*
 * Authenticates a MultiRoleToken against the single realm whose name equals its type, ignoring
 * case, and leaves other tokens to Shiro's usual multi-realm handling.
 */
package com.synedex.core.pc.api.shiro;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.pam.ModularRealmAuthenticator;
import org.apache.shiro.realm.Realm;

public class MultiRoleRealmAuthenticator extends ModularRealmAuthenticator {
    @Override
    protected AuthenticationInfo doAuthenticate(AuthenticationToken token) throws AuthenticationException {
        if (!(token instanceof MultiRoleToken)) {
            return super.doAuthenticate(token);
        }
        String type = ((MultiRoleToken) token).getType();
        for (Realm realm : getRealms()) {
            // Only the first matching realm is tried, so an account with the same name in another
            // realm cannot satisfy the login; for example, type 'principal' reaches PRINCIPAL.
            if (realm.getName().equalsIgnoreCase(type)) {
                return doSingleRealmAuthentication(realm, token);
            }
        }
        throw new AuthenticationException("No realm for access type " + type);
    }
}
