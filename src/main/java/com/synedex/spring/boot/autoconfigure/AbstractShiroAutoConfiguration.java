/*
 * Builds the Shiro web security setup that subclasses inherit: a filter factory that maps URL
 * patterns to named filter chains, and a security manager with its session manager, authenticator
 * and realms. Both read ShiroProperties, and the oauth access-type map drives two things at once:
 * the role-guarded paths in the filter chain and the realms added to the security manager. JWT and
 * open-API chains are added only when the property flag is set and the matching optional
 * configuration was injected. Protected hooks let subclasses replace the JWT and open filters,
 * their paths and the realm selection.
 */
package com.synedex.spring.boot.autoconfigure;

import com.synedex.core.pc.api.open.filter.OpenFilter;
import com.synedex.core.pc.api.shiro.AccessTokenGenerator;
import com.synedex.core.pc.api.shiro.MultiRoleRealmAuthenticator;
import com.synedex.core.pc.api.shiro.RedisShiroCacheManager;
import com.synedex.core.pc.api.shiro.RedisShiroSessionDao;
import com.synedex.core.pc.api.shiro.filter.AnonyFilter;
import com.synedex.core.pc.api.shiro.filter.OAuthFilter;
import com.synedex.core.pc.api.shiro.filter.RPCFilter;
import com.synedex.core.pc.api.shiro.realm.AppSecurityRealm;
import com.synedex.core.pc.api.shiro.realm.DeviceSecurityRealm;
import com.synedex.core.pc.api.shiro.realm.EnterpriseSecurityRealm;
import com.synedex.core.pc.api.shiro.realm.OpsSecurityRealm;
import com.synedex.core.pc.api.shiro.realm.PrincipalSecurityRealm;
import com.synedex.core.pc.api.shiro.realm.ShopSecurityRealm;
import com.synedex.core.pc.data.AbstractObject;
import com.synedex.spring.boot.autoconfigure.properties.ShiroProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import javax.servlet.Filter;

import org.apache.shiro.authc.pam.ModularRealmAuthenticator;
import org.apache.shiro.cache.CacheManager;
import org.apache.shiro.mgt.SessionsSecurityManager;
import org.apache.shiro.realm.Realm;
import org.apache.shiro.session.mgt.SessionManager;
import org.apache.shiro.session.mgt.eis.SessionDAO;
import org.apache.shiro.spring.security.interceptor.AuthorizationAttributeSourceAdvisor;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.servlet.Cookie;
import org.apache.shiro.web.servlet.SimpleCookie;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;
import org.springframework.web.filter.CorsFilter;

/**
 * The imported configurations are themselves conditional, so the two optional fields below stay
 * null when their enabling property is absent.
 */
@EnableConfigurationProperties(ShiroProperties.class)
@AutoConfigureAfter({OpenAutoConfiguration.class,JwtAutoConfiguration.class})
@Import({OpenAutoConfiguration.class,JwtAutoConfiguration.class})
public abstract class AbstractShiroAutoConfiguration extends AbstractObject {
    private static final Logger log = LoggerFactory.getLogger(AbstractShiroAutoConfiguration.class);

    // Null unless shiro.open.enabled activated OpenAutoConfiguration; shirFilter checks it before
    // adding any open filter or path.
    @Autowired(required = false)
    private OpenAutoConfiguration openAutoConfiguration;

    // Null unless shiro.jwt.enabled activated JwtAutoConfiguration; getJwtFilter dereferences it,
    // so it must only run after the non-null check in shirFilter.
    @Autowired(required = false)
    private JwtAutoConfiguration jwtAutoConfiguration;

    @Autowired
    private ApplicationContext context;



    @Bean
    public ShiroFilterFactoryBean shirFilter(@Value("${shiro.rpc.ip.expr:127.0.0.1|localhost}") String rpc_ip_expr,ShiroProperties shiroProperties, org.apache.shiro.mgt.SecurityManager securityManager) {

        ShiroFilterFactoryBean shiroFilterFactoryBean = new ShiroFilterFactoryBean();

        shiroFilterFactoryBean.setSecurityManager(securityManager);

        shiroFilterFactoryBean.setLoginUrl("/403");

        shiroFilterFactoryBean.setUnauthorizedUrl("/403");

        // Chain strings below refer to these names; roles[...] is Shiro's built-in roles filter
        // and needs no entry here.
        Map<String, Filter> filtersMap = new LinkedHashMap<>();
        filtersMap.put("oauth", oAuthFilter());
        filtersMap.put("rpc", new RPCFilter(rpc_ip_expr));
        filtersMap.put("cors", corsFilter());
        filtersMap.put("anon", new AnonyFilter());

        // A null jwt section counts as disabled. The injected JwtAutoConfiguration is also
        // required, since the JWT filter is built through it.
        boolean enabledJwt = Objects.nonNull(shiroProperties.getJwt()) && shiroProperties.getJwt().isEnabled() && Objects.nonNull(jwtAutoConfiguration);
        if(enabledJwt) {
            filtersMap.putAll(getJwtFiltersMap(shiroProperties));
        }

        boolean enabledOpen = Objects.nonNull(shiroProperties.getOpen()) && shiroProperties.getOpen().isEnabled() && Objects.nonNull(openAutoConfiguration);
        if(enabledOpen) {
            filtersMap.putAll(getOpenFiltersMap(shiroProperties));
        }

        shiroFilterFactoryBean.setFilters(filtersMap);

        Map<String, String> filterChainDefinitionMap = new LinkedHashMap<>();

        // Configured definitions are read whenever a section exists, regardless of its enabled
        // flag. Sections are applied in the order jwt, open, oauth, so a later section overwrites
        // an earlier one for the same path.
        if(Objects.nonNull(shiroProperties.getJwt())) {
            handleFilterChainDefinitions(filterChainDefinitionMap, shiroProperties.getJwt().getFilterChainDefinitions());
        }
        if(Objects.nonNull(shiroProperties.getOpen())) {
            handleFilterChainDefinitions(filterChainDefinitionMap, shiroProperties.getOpen().getFilterChainDefinitions());
        }
        if(Objects.nonNull(shiroProperties.getOauth())) {
            handleFilterChainDefinitions(filterChainDefinitionMap, shiroProperties.getOauth().getFilterChainDefinitions());
        }


        filterChainDefinitionMap.put("/swagger-ui.html", "cors,anon");
        filterChainDefinitionMap.put("/webjars/**", "cors,anon");
        filterChainDefinitionMap.put("/swagger-resources/**", "cors,anon");
        filterChainDefinitionMap.put("/v2/**", "cors,anon");
        filterChainDefinitionMap.put("/i", "cors,anon");
        filterChainDefinitionMap.put("/admin/**", "cors,oauth");
        filterChainDefinitionMap.put("/403", "cors,anon");
        filterChainDefinitionMap.put("/debug/**", "cors,oauth");
        // RPC paths run without the CORS filter.
        filterChainDefinitionMap.put("/rpc/**", "anon,rpc");
        // These come from plain HashMaps, so several entries would land in unspecified order; the
        // defaults have one entry each.
        if(enabledJwt) {
            filterChainDefinitionMap.putAll(getJwtFilterChainDefinitionMap());
        }
        if(enabledOpen) {
            filterChainDefinitionMap.putAll(getOpenFilterChainDefinitionMap());
        }

        if(Objects.nonNull(shiroProperties) && Objects.nonNull(shiroProperties.getOauth()) && Objects.nonNull(shiroProperties.getOauth().getAccessType())) {
            Map<String, Boolean> accessType = shiroProperties.getOauth().getAccessType();
            String filterKey = "/%s/**";
            String filterValue = "cors,oauth,roles[%s]";
            for (String key : accessType.keySet()) {
                Boolean enabled = accessType.get(key);

                if(enabled) {
                    filterChainDefinitionMap.put(String.format(filterKey, key), String.format(filterValue, key.toUpperCase()));
                }
            }
        }

        // Placed last so every more specific pattern is tried first; any request that matches
        // nothing else needs the PRINCIPAL role.
        filterChainDefinitionMap.put("/**", "cors,oauth,roles[PRINCIPAL]");

        shiroFilterFactoryBean.setFilterChainDefinitionMap(filterChainDefinitionMap);

        return shiroFilterFactoryBean;
    }

    // Called only after shirFilter has confirmed JWT is enabled and jwtAutoConfiguration is
    // non-null.
    protected Map<String, Filter> getJwtFiltersMap(ShiroProperties shiroProperties) {
        Map<String, Filter> filtersMap = new LinkedHashMap<>();
        filtersMap.put("jwt", getJwtFilter(shiroProperties));
        return filtersMap;
    }

    protected Map<String, String> getJwtFilterChainDefinitionMap() {
        Map<String, String> chain = new HashMap<>();
        chain.put("/jwt/**", "cors,anon,jwt");
        return chain;
    }
    protected Filter getJwtFilter(ShiroProperties shiroProperties) {
        return jwtAutoConfiguration.jwtFilter(shiroProperties);
    }

    // Throws Error, which aborts bean creation, when open is enabled but getOpenFilter returns
    // null, as the default implementation does.
    protected Map<String, Filter> getOpenFiltersMap(ShiroProperties shiroProperties) {
        Map<String, Filter> filtersMap = new LinkedHashMap<>();
        if(shiroProperties.getOpen().isEnabled()) {
            OpenFilter openFilter = getOpenFilter(shiroProperties);
            if(Objects.isNull(openFilter)) {
                throw new Error("启动了Open，必须实现getOpenFilter方法。");
            }
            filtersMap.put("open", openFilter);
        }
        return filtersMap;
    }

    protected Map<String, String> getOpenFilterChainDefinitionMap() {
        Map<String, String> chain = new HashMap<>();
        chain.put("/open/**", "cors,anon,open");
        return chain;
    }

    // Subclasses that enable open must override this.
    protected OpenFilter getOpenFilter(ShiroProperties shiroProperties) {
        return null;
    }

    private void handleFilterChainDefinitions(Map<String, String> filterChainDefinitionMap, String[] filterChainDefinitions) {
        if(Objects.nonNull(filterChainDefinitions)) {

            for (String filter : filterChainDefinitions) {
                StringTokenizer stringTokenizer = new StringTokenizer(filter, ":=", false);
                if(stringTokenizer.countTokens() == 2) {
                    String path = stringTokenizer.nextToken();
                    String filterName = stringTokenizer.nextToken();
                    filterChainDefinitionMap.put(path, "cors,".concat(filterName));
                }
            }
        }
    }

    // Not a @Bean, so each call builds a new filter. It allows any origin, header and method on
    // every path, and serves as the cors filter in the chains above.
    public CorsFilter corsFilter() {

        final CorsConfiguration corsConfiguration = new CorsConfiguration();
        corsConfiguration.addAllowedOrigin("*");
        corsConfiguration.addAllowedHeader("*");
        corsConfiguration.addAllowedMethod("*");

        final UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();

        source.registerCorsConfiguration("/**",corsConfiguration);
        return new CorsFilter(source);

    }

    // Public and non-final, so a subclass can override it to supply a different OAuthFilter
    // instance.
    public OAuthFilter oAuthFilter() {
        return new OAuthFilter();
    }



    // The authenticator must be set before setRealms: Shiro passes the realm list to a
    // ModularRealmAuthenticator when realms are set, so one installed afterwards would not receive
    // them. The principal realm is always first, followed by one realm per enabled access type.
    @Bean
    public SessionsSecurityManager securityManager(final ShiroProperties shiroProperties) {
        DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager();
        securityManager.setSessionManager(sessionManager(shiroProperties));
        securityManager.setAuthenticator(modularRealmAuthenticator());

        List<Realm> realms = new ArrayList<Realm>();
        realms.add(principalSecurityRealm());

        if(Objects.nonNull(shiroProperties) && Objects.nonNull(shiroProperties.getOauth()) && Objects.nonNull(shiroProperties.getOauth().getAccessType())) {
            Map<String, Boolean> accessType = shiroProperties.getOauth().getAccessType();
            realms.addAll(getSecurityRealms(accessType));
        }


        securityManager.setRealms(realms);

        return securityManager;
    }

    // False values and keys other than ops, device, app, shop and enterprise add nothing, and a
    // null value throws when unboxed. Realm order follows the map's iteration order.
    protected List<Realm> getSecurityRealms(Map<String, Boolean> accessType) {
        List<Realm> realms = new ArrayList<>();
        for (String key : accessType.keySet()) {
            boolean enabled = accessType.get(key);

            if(enabled) {
                switch (key) {
                    case "ops":
                        realms.add(opsSecurityRealm());
                        break;
                    case "device":
                        realms.add(deviceSecurityRealm());
                        break;
                    case "app":
                        realms.add(appSecurityRealm());
                        break;
                    case "shop":
                        realms.add(shopSecurityRealm());
                        break;
                    case "enterprise":
                        realms.add(enterpriseSecurityRealm());
                        break;
                }

            }
        }
        return realms;

    }

    @Bean
    public PrincipalSecurityRealm principalSecurityRealm() {
        return new PrincipalSecurityRealm();
    }

    // Spring registers this bean only when the property exists and is not false; getSecurityRealms
    // calls the method directly when the same key is true.
    @Bean
    @ConditionalOnProperty("shiro.oauth.access-type.ops")
    public OpsSecurityRealm opsSecurityRealm() {
        return new OpsSecurityRealm();
    }

    @Bean
    @ConditionalOnProperty("shiro.oauth.access-type.device")
    public DeviceSecurityRealm deviceSecurityRealm() {
        return new DeviceSecurityRealm();
    }

    @Bean
    @ConditionalOnProperty("shiro.oauth.access-type.app")
    public AppSecurityRealm appSecurityRealm() {
        return new AppSecurityRealm();
    }

    @Bean
    @ConditionalOnProperty("shiro.oauth.access-type.shop")
    public ShopSecurityRealm shopSecurityRealm() {
        return new ShopSecurityRealm();
    }

    @Bean
    @ConditionalOnProperty("shiro.oauth.access-type.enterprise")
    public EnterpriseSecurityRealm enterpriseSecurityRealm() {
        return new EnterpriseSecurityRealm();
    }


    // Property values replace both defaults together whenever their sum is positive. Example:
    // timeout 3600000 with interval 0 takes both values, so deleteInvalidSessions becomes false.
    // Both values at 0 keep the defaults.
    @Bean
    public SessionManager sessionManager(ShiroProperties shiroProperties) {
        // defaults: 30 minutes session timeout, validation once a day
        long globalSessionTimeout = DefaultWebSessionManager.DEFAULT_GLOBAL_SESSION_TIMEOUT;
        long sessionValidationInterval = 86400000L;

        if(Objects.nonNull(shiroProperties) && Objects.nonNull(shiroProperties.getOauth()) && (shiroProperties.getOauth().getGlobalSessionTimeout() + shiroProperties.getOauth().getSessionValidationInterval()) > 0) {
            globalSessionTimeout = shiroProperties.getOauth().getGlobalSessionTimeout();
            sessionValidationInterval = shiroProperties.getOauth().getSessionValidationInterval();
        }



        DefaultWebSessionManager sessionManager = new DefaultWebSessionManager();

        // Invalid sessions are deleted only when a positive validation interval is set.
        sessionManager.setDeleteInvalidSessions(sessionValidationInterval>0);

        sessionManager.setSessionValidationInterval(sessionValidationInterval);

        sessionManager.setCacheManager(cacheManager());

        sessionManager.setSessionDAO(sessionDAO(null));

        // With the cookie disabled, Shiro neither writes nor reads the session id through a
        // cookie; the AccessToken cookie is only kept as the configured template.
        sessionManager.setSessionIdCookieEnabled(false);
        sessionManager.setSessionIdCookie(simpleCookie());
        sessionManager.setGlobalSessionTimeout(globalSessionTimeout);
        return sessionManager;
    }

    @Bean
    public Cookie simpleCookie() {
        SimpleCookie simpleCookie = new SimpleCookie();

        simpleCookie.setName("AccessToken");

        simpleCookie.setHttpOnly(true);
        return simpleCookie;
    }

    @Bean
    public SessionDAO sessionDAO(@Value("${spring.application.product}")String productName) {
        RedisShiroSessionDao redisShiroSessionDao = new RedisShiroSessionDao(productName);

        // New session ids come from AccessTokenGenerator instead of Shiro's default generator.
        redisShiroSessionDao.setSessionIdGenerator(new AccessTokenGenerator());
        return redisShiroSessionDao;
    }


    @Bean
    public CacheManager cacheManager() {
        return new RedisShiroCacheManager();
    }

    @Bean
    public ModularRealmAuthenticator modularRealmAuthenticator() {
        return new MultiRoleRealmAuthenticator();
    }

    // Enables Shiro's method-level authorization annotations, checked against the given security
    // manager.
    @Bean
    public AuthorizationAttributeSourceAdvisor authorizationAttributeSourceAdvisor(org.apache.shiro.mgt.SecurityManager securityManager) {
        AuthorizationAttributeSourceAdvisor authorizationAttributeSourceAdvisor = new AuthorizationAttributeSourceAdvisor();
        authorizationAttributeSourceAdvisor.setSecurityManager(securityManager);
        return authorizationAttributeSourceAdvisor;
    }
}
