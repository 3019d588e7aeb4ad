/*
 * Variant of the cache scanner for @Setting interfaces that treats each method as a property
 * accessor on the interface's Redis hash.
 */
package com.synedex.core.pc.api.redis;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.springframework.data.redis.core.BoundHashOperations;
import org.springframework.util.StringUtils;

public class SettingScannerConfigurer extends CacheScannerConfigurer {
    @Override
    protected Class<? extends Annotation> annotationType() {
        return Setting.class;
    }

    @Override
    protected Object invoke(BoundHashOperations<Object, Object, Object> hash, Method method, Object[] args) {
        // The first three characters are dropped, so setGreeting and getGreeting both address the
        // field greeting, and any name not starting with set is read.
        String field = StringUtils.uncapitalize(method.getName().substring(3));
        if (method.getName().startsWith("set")) {
            hash.put(field, args[0]);
            return null;
        }
        return hash.get(field);
    }
}
