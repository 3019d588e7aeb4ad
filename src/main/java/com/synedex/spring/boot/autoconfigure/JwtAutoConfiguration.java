package com.synedex.spring.boot.autoconfigure;

import com.synedex.core.pc.api.jwt.filter.JwtFilter;
import com.synedex.core.pc.api.jwt.manager.JwtManager;
import com.synedex.core.pc.api.jwt.resolver.JwtTokenMethodArgumentResolver;
import com.synedex.spring.boot.autoconfigure.properties.ShiroProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(ShiroProperties.class)
@ConditionalOnProperty("shiro.jwt.enabled")
public class JwtAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(JwtAutoConfiguration.class);

    @Bean
    JwtTokenMethodArgumentResolver jwtTokenMethodArgumentResolver() {
        return new JwtTokenMethodArgumentResolver(jwtManager(null));
    }

    @Bean
    JwtManager jwtManager(ShiroProperties shiroProperties) {
        return new JwtManager(shiroProperties.getJwt().getExpirationDays(), shiroProperties.getJwt().getKey(), shiroProperties.getJwt().getProduct());
    }

    JwtFilter jwtFilter(ShiroProperties shiroProperties) {
        return new JwtFilter(jwtManager(shiroProperties));
    }
}
