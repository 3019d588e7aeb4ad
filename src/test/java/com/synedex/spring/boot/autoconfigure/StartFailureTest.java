/*
 * Checks that a web application context fails to start in two misconfigured cases: open mode
 * enabled on an empty subclass of the abstract Shiro auto-configuration, and a bean whose field
 * breaks a NotNull constraint. Each test only inspects the startup failure.
 */
package com.synedex.spring.boot.autoconfigure;

import static org.assertj.core.api.Assertions.assertThat;

import javax.validation.constraints.NotNull;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.context.annotation.Configuration;

class StartFailureTest {
    @Configuration
    static class WithoutOpenFilter extends AbstractShiroAutoConfiguration {
    }

    /**
     * The name field is never assigned, so it stays null and violates its constraint.
     */
    static class Invalid {
        @NotNull
        private String name;
    }

    @Test
    void openWithoutOpenFilterFailsAtStart() {
        // The root cause must be exactly Error, so a subclass of Error would fail this assertion.
        new WebApplicationContextRunner().withConfiguration(AutoConfigurations.of(PropertyPlaceholderAutoConfiguration.class, RedisAutoConfiguration.class))
                .withUserConfiguration(WithoutOpenFilter.class)
                .withPropertyValues("shiro.open.enabled=true", "spring.application.product=test")
                .run(context -> assertThat(context).getFailure().hasRootCauseExactlyInstanceOf(Error.class));
    }

    @Test
    void beanWithViolatedConstraintFailsAtStart() {
        // The failure message must mention the constraint that failed, on the name field.
        new WebApplicationContextRunner().withUserConfiguration(ValidationAutoConfiguration.class).withBean(Invalid.class)
                .run(context -> assertThat(context).getFailure().hasMessageContaining("invalid: name"));
    }
}
