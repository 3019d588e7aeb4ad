/*
 * Registers one CleaningManager bean, built with its no-argument constructor and no further setup.
 */
package com.synedex.spring.boot.autoconfigure;

import com.synedex.core.pc.api.cleaning.CleaningManager;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CleaningAutoConfiguration {
    @Bean
    public CleaningManager cleaningManager(){

        return new CleaningManager();
    }
}
