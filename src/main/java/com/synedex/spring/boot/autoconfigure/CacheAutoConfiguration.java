/*
 * Declares two beans, a CacheScannerConfigurer and a SettingScannerConfigurer, each built with its
 * no-argument constructor and given no further settings here.
 */
package com.synedex.spring.boot.autoconfigure;

import com.synedex.core.pc.api.redis.CacheScannerConfigurer;
import com.synedex.core.pc.api.redis.SettingScannerConfigurer;
import com.synedex.core.pc.data.AbstractObject;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CacheAutoConfiguration extends AbstractObject {
    @Bean
    CacheScannerConfigurer cacheScannerConfigurer() {
        return new CacheScannerConfigurer();
    }

    @Bean
    SettingScannerConfigurer settingScannerConfigurer() {
        return new SettingScannerConfigurer();
    }
}
