/*
 * Supplies the application's LocaleResolver bean. It is ordered before Spring Boot's web MVC
 * auto-configuration, so this bean is already defined when that configuration is processed.
 */
package com.synedex.spring.boot.autoconfigure;

import com.synedex.core.pc.api.i18n.AcceptHeaderOrParameterLocaleResolver;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.LocaleResolver;

@Configuration
@AutoConfigureBefore(WebMvcAutoConfiguration.class)
public class MessageAutoConfiguration {
    @Bean
    public LocaleResolver localeResolver(){
        return new AcceptHeaderOrParameterLocaleResolver();
    }
}
