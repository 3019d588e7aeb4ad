/*
 * Cache interface proxied by CacheScannerConfigurer onto the Redis hash named after it.
 */
package com.synedex.example;

import com.synedex.core.pc.api.redis.Cache;

@Cache
public interface ExampleCache {
    Object get(String key);

    void put(String key, Object value);

    void remove(String key);
}
