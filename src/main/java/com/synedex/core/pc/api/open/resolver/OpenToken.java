/*
 * Marks a handler parameter that receives the token stored by OpenFilter.
 */
package com.synedex.core.pc.api.open.resolver;

import java.lang.annotation.*;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface OpenToken {
}
