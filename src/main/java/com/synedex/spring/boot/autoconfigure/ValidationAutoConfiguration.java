/*
 * Registers a BeanValidationPostProcessor, which checks Bean Validation constraints on each Spring
 * bean during initialisation and fails creation of a bean that violates them.
 */
package com.synedex.spring.boot.autoconfigure;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.validation.beanvalidation.BeanValidationPostProcessor;

@Configuration
public class ValidationAutoConfiguration {

    @Bean
    public BeanPostProcessor beanValidationPostProcessor() {
        return new BeanValidationPostProcessor();
    }
}
