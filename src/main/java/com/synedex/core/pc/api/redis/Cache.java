/*
 * Marks an interface that CacheScannerConfigurer exposes as a bean backed by a Redis hash.
 */
package com.synedex.core.pc.api.redis;

import java.lang.annotation.*;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Cache {
}
