/*
 * Registers a bean for each interface that carries the scanned annotation in the
 * auto-configuration packages. Each bean is a JDK proxy over a Redis hash named after the
 * interface. Scanning happens while bean definitions are registered, but the proxy is built only
 * when the bean is first requested, and the RedisTemplate is fetched on every call, so no Redis
 * bean is needed at scan time. Subclasses change the annotation through annotationType and the
 * meaning of interface methods through invoke.
 */
package com.synedex.core.pc.api.redis;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.boot.autoconfigure.AutoConfigurationPackages;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.ResolvableType;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.data.redis.core.BoundHashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.util.ClassUtils;

public class CacheScannerConfigurer implements BeanDefinitionRegistryPostProcessor {
    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) {
        // The cast relies on the registry also being a bean factory, as Spring's default listable
        // factory is.
        BeanFactory beanFactory = (BeanFactory) registry;
        // Passing false drops the default component filters, so only the include filter below
        // selects types.
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
            @Override
            protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
                // Accepts interfaces and nothing else; the default candidate check would reject
                // interfaces.
                return beanDefinition.getMetadata().isInterface();
            }
        };
        scanner.addIncludeFilter(new AnnotationTypeFilter(annotationType()));
        for (String basePackage : AutoConfigurationPackages.get(beanFactory)) {
            for (BeanDefinition candidate : scanner.findCandidateComponents(basePackage)) {
                Class<Object> type = (Class<Object>) ClassUtils.resolveClassName(candidate.getBeanClassName(), null);
                // The bean name is the interface's full name, such as
                // com.synedex.example.ExampleCache.
                registry.registerBeanDefinition(type.getName(), new RootBeanDefinition(type, () -> proxy(type, beanFactory)));
            }
        }
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
    }

    protected Class<? extends Annotation> annotationType() {
        return Cache.class;
    }

    /**
     * Maps get(key), put(key, value) and remove(key) onto the hash; put and remove return null,
     * and any other method name throws UnsupportedOperationException.
     */
    protected Object invoke(BoundHashOperations<Object, Object, Object> hash, Method method, Object[] args) {
        switch (method.getName()) {
            case "get":
                return hash.get(args[0]);
            case "put":
                hash.put(args[0], args[1]);
                return null;
            case "remove":
                hash.delete(args[0]);
                return null;
            default:
                throw new UnsupportedOperationException(method.toString());
        }
    }

    private Object proxy(Class<?> type, BeanFactory beanFactory) {
        ObjectProvider<RedisTemplate<Object, Object>> redisTemplate = beanFactory.getBeanProvider(ResolvableType.forClassWithGenerics(RedisTemplate.class, Object.class, Object.class));
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // equals, hashCode and toString are answered without Redis: equals compares
                // identity, hashCode gives the identity hash and toString gives the interface
                // name.
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            return invoke(redisTemplate.getObject().boundHashOps(type.getName()), method, args);
        });
    }
}
