/*
 * Spring Boot configuration bound under the prefix shiro, holding three groups: jwt, open and
 * oauth. Each group field starts as null, and properties use relaxed names such as
 * shiro.jwt.expiration-days.
 */
package com.synedex.spring.boot.autoconfigure.properties;

import java.util.Map;

import org.apache.shiro.session.mgt.AbstractSessionManager;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("shiro")
public class ShiroProperties {
    private Jwt jwt;
    private Open open;
    private Oauth oauth;

    public Jwt getJwt() { return jwt; }
    public void setJwt(Jwt jwt) { this.jwt = jwt; }
    public Open getOpen() { return open; }
    public void setOpen(Open open) { this.open = open; }
    public Oauth getOauth() { return oauth; }
    public void setOauth(Oauth oauth) { this.oauth = oauth; }

    public static class Open {
        /**
         * Stays false unless configured.
         */
        private boolean enabled;
        /**
         * Can be bound from a list or from a comma-separated value.
         */
        private String[] filterChainDefinitions;

        public boolean isEnabled() { return enabled; }
        public void setEnabled(boolean enabled) { this.enabled = enabled; }
        public String[] getFilterChainDefinitions() { return filterChainDefinitions; }
        public void setFilterChainDefinitions(String[] filterChainDefinitions) { this.filterChainDefinitions = filterChainDefinitions; }
    }

    /**
     * Inherits enabled and filterChainDefinitions, so shiro.jwt.enabled binds along with the token
     * settings.
     */
    public static class Jwt extends Open {
        /**
         * The number of days from issue to expiry of created tokens; a negative value yields
         * tokens that are already expired.
         */
        private int expirationDays;
        /**
         * The HMAC-SHA256 secret used for both signing and verification.
         */
        private String key;
        /**
         * Written into tokens as the issuer and required as the issuer on verification.
         */
        private String product;

        public int getExpirationDays() { return expirationDays; }
        public void setExpirationDays(int expirationDays) { this.expirationDays = expirationDays; }
        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public String getProduct() { return product; }
        public void setProduct(String product) { this.product = product; }
    }

    public static class Oauth {
        private String[] filterChainDefinitions;
        /**
         * Map from access-type name to a flag, bound from shiro.oauth.access-type.
         */
        private Map<String, Boolean> accessType;
        /**
         * Starts at Shiro's default timeout, in milliseconds.
         */
        private long globalSessionTimeout = AbstractSessionManager.DEFAULT_GLOBAL_SESSION_TIMEOUT;
        /**
         * In milliseconds; the default of 86400000 equals 24 hours.
         */
        private long sessionValidationInterval = 86400000L;

        public String[] getFilterChainDefinitions() { return filterChainDefinitions; }
        public void setFilterChainDefinitions(String[] filterChainDefinitions) { this.filterChainDefinitions = filterChainDefinitions; }
        public Map<String, Boolean> getAccessType() { return accessType; }
        public void setAccessType(Map<String, Boolean> accessType) { this.accessType = accessType; }
        public long getGlobalSessionTimeout() { return globalSessionTimeout; }
        public void setGlobalSessionTimeout(long globalSessionTimeout) { this.globalSessionTimeout = globalSessionTimeout; }
        public long getSessionValidationInterval() { return sessionValidationInterval; }
        public void setSessionValidationInterval(long sessionValidationInterval) { this.sessionValidationInterval = sessionValidationInterval; }
    }
}
