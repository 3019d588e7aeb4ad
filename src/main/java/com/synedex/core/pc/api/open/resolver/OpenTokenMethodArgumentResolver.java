/*
 * Fills @OpenToken handler parameters with the object that OpenFilter put into the request
 * attributes.
 */
package com.synedex.core.pc.api.open.resolver;

import com.synedex.core.pc.api.open.filter.OpenFilter;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class OpenTokenMethodArgumentResolver implements HandlerMethodArgumentResolver {
    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return parameter.hasParameterAnnotation(OpenToken.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
        // No conversion is done, so the parameter type must accept whatever getOpenToken returned,
        // such as the String 'example-client' in the example; if OpenFilter did not run on the
        // request, the attribute is absent and null is passed.
        return webRequest.getAttribute(OpenFilter.OPEN_TOKEN, RequestAttributes.SCOPE_REQUEST);
    }
}
