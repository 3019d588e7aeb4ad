/*
 * Active only when shiro.open.enabled is present and not false. It adds
 * OpenTokenMethodArgumentResolver to Spring MVC's argument resolvers. The Shiro configuration also
 * injects this class and treats its presence as one of the conditions for adding open filters and
 * paths.
 */
package com.synedex.spring.boot.autoconfigure;

import com.synedex.core.pc.api.open.resolver.OpenTokenMethodArgumentResolver;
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
@ConditionalOnProperty("shiro.open.enabled")
public class OpenAutoConfiguration implements WebMvcConfigurer {
    private static final Logger log = LoggerFactory.getLogger(OpenAutoConfiguration.class);

    @Bean
    OpenTokenMethodArgumentResolver openTokenMethodArgumentResolver() {
        return new OpenTokenMethodArgumentResolver();
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        // Calls the bean method, so in this @Configuration class the resolver added is the
        // container's bean.
        resolvers.add(openTokenMethodArgumentResolver());
    }

}
