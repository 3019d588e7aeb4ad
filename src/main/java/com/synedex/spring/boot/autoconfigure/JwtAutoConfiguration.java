/*
 * Active only when shiro.jwt.enabled is present and not false. It builds one JwtManager from the
 * jwt section's expiration days, key and product. That manager backs the MVC argument resolver
 * added here and the JWT filter that the Shiro configuration requests.
 */
package com.synedex.spring.boot.autoconfigure;

import com.synedex.core.pc.api.jwt.filter.JwtFilter;
import com.synedex.core.pc.api.jwt.manager.JwtManager;
import com.synedex.core.pc.api.jwt.resolver.JwtTokenMethodArgumentResolver;
import com.synedex.spring.boot.autoconfigure.properties.ShiroProperties;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@EnableConfigurationProperties(ShiroProperties.class)
@ConditionalOnProperty("shiro.jwt.enabled")
public class JwtAutoConfiguration implements WebMvcConfigurer {
    private static final Logger log = LoggerFactory.getLogger(JwtAutoConfiguration.class);

    @Bean
    JwtTokenMethodArgumentResolver jwtTokenMethodArgumentResolver() {
        // Spring's @Configuration bean-method interception resolves this null-argument call to the
        // container's JwtManager bean; running the body directly with null would fail on getJwt().
        return new JwtTokenMethodArgumentResolver(jwtManager(null));
    }

    @Bean
    JwtManager jwtManager(ShiroProperties shiroProperties) {
        return new JwtManager(shiroProperties.getJwt().getExpirationDays(), shiroProperties.getJwt().getKey(), shiroProperties.getJwt().getProduct());
    }

    JwtFilter jwtFilter(ShiroProperties shiroProperties) {
        return new JwtFilter(jwtManager(shiroProperties));
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        resolvers.add(jwtTokenMethodArgumentResolver());
    }
}
