/*
 * An empty configuration class that declares no beans.
 */
package com.synedex.spring.boot.autoconfigure;

import org.springframework.context.annotation.Configuration;

@Configuration
public class SwallowAutoConfiguration {
}
