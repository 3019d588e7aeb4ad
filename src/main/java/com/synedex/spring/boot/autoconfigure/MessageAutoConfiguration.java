package com.synedex.spring.boot.autoconfigure;

import com.synedex.core.pc.api.i18n.AcceptHeaderOrParameterLocaleResolver;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.LocaleResolver;

@Configuration
public class MessageAutoConfiguration {
    @Bean
    public LocaleResolver localeResolver(){
        LocaleResolver localeResolver = new AcceptHeaderOrParameterLocaleResolver();
        return localeResolver;
    }
}
