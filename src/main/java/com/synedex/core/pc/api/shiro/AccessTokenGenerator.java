/*
 * Gives each new Shiro session an id made from a random UUID with its hyphens removed, leaving 32
 * hex characters.
 */
package com.synedex.core.pc.api.shiro;

import java.io.Serializable;
import java.util.UUID;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.eis.SessionIdGenerator;

public class AccessTokenGenerator implements SessionIdGenerator {
    @Override
    public Serializable generateId(Session session) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
