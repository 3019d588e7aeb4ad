/*
 * Serves each Shiro cache as a Redis hash whose key is the cache name, so all entries of one cache
 * live under a single Redis key and clearing it removes them at once.
 */
package com.synedex.core.pc.api.shiro;

import java.util.Collection;
import java.util.Set;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.BoundHashOperations;
import org.springframework.data.redis.core.RedisTemplate;

public class RedisShiroCacheManager implements CacheManager {
    /**
     * Because of field injection, getCache works only on an instance whose dependencies Spring has
     * filled.
     */
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;

    @Override
    public <K, V> Cache<K, V> getCache(String name) {
        BoundHashOperations<Object, K, V> hash = redisTemplate.boundHashOps(name);
        return new Cache<K, V>() {
            public V get(K key) {
                return hash.get(key);
            }

            public V put(K key, V value) {
                // put and remove read the old value first because Shiro's Cache returns it, which
                // costs a second Redis call.
                V previous = hash.get(key);
                hash.put(key, value);
                return previous;
            }

            public V remove(K key) {
                V previous = hash.get(key);
                hash.delete(key);
                return previous;
            }

            public void clear() {
                // Deletes the whole hash key, which removes every entry of this cache.
                redisTemplate.delete(name);
            }

            public int size() {
                return hash.size().intValue();
            }

            public Set<K> keys() {
                return hash.keys();
            }

            public Collection<V> values() {
                return hash.values();
            }
        };
    }
}
