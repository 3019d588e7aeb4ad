/*
 * Example configuration that seeds accounts into two realms and supplies an open filter that
 * checks the AppKey header against the property example.app-key.
 */
package com.synedex.example;

import javax.servlet.http.HttpServletRequest;

import com.synedex.core.pc.api.open.filter.OpenFilter;
import com.synedex.core.pc.api.shiro.realm.OpsSecurityRealm;
import com.synedex.core.pc.api.shiro.realm.PrincipalSecurityRealm;
import com.synedex.spring.boot.autoconfigure.AbstractShiroAutoConfiguration;
import com.synedex.spring.boot.autoconfigure.properties.ShiroProperties;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ExampleConfiguration extends AbstractShiroAutoConfiguration {
    /**
     * Startup fails if the property is missing, since the placeholder has no default.
     */
    @Value("${example.app-key}")
    private String appKey;

    @Bean
    ApplicationRunner accounts(PrincipalSecurityRealm principalSecurityRealm, OpsSecurityRealm opsSecurityRealm) {
        // Runs after the context starts; alice gets different passwords in PRINCIPAL and OPS, and
        // the login type decides which one applies.
        return args -> {
            principalSecurityRealm.addAccount("alice", "alice-secret");
            opsSecurityRealm.addAccount("olga", "olga-secret");
            opsSecurityRealm.addAccount("alice", "alice-ops-secret");
        };
    }

    @Override
    protected OpenFilter getOpenFilter(ShiroProperties shiroProperties) {
        return new OpenFilter() {
            @Override
            protected Object getOpenToken(HttpServletRequest request) {
                // A missing header yields null, as does any mismatch, and the filter then answers
                // with 401.
                return appKey.equals(request.getHeader("AppKey")) ? "example-client" : null;
            }
        };
    }
}
