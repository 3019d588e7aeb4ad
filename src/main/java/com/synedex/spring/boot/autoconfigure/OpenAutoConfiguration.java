package com.synedex.spring.boot.autoconfigure;

import com.synedex.core.pc.api.open.resolver.OpenTokenMethodArgumentResolver;
import com.synedex.spring.boot.autoconfigure.properties.ShiroProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(ShiroProperties.class)
@ConditionalOnProperty("shiro.open.enabled")
public class OpenAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(OpenAutoConfiguration.class);

    @Bean
    OpenTokenMethodArgumentResolver openTokenMethodArgumentResolver() {
        return new OpenTokenMethodArgumentResolver();
    }

}
