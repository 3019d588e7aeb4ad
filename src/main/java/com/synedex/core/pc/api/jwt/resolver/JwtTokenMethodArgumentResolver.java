/*
 * Supplies controller parameters declared as DecodedJWT by verifying the request's Authorization
 * header through JwtManager.
 */
package com.synedex.core.pc.api.jwt.resolver;

import com.auth0.jwt.interfaces.DecodedJWT;
import com.synedex.core.pc.api.jwt.manager.JwtManager;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class JwtTokenMethodArgumentResolver implements HandlerMethodArgumentResolver {
    private final JwtManager jwtManager;

    public JwtTokenMethodArgumentResolver(JwtManager jwtManager) {
        this.jwtManager = jwtManager;
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        // The type must match exactly, so a parameter declared with any other type is not resolved
        // here.
        return DecodedJWT.class.equals(parameter.getParameterType());
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
        // JwtFilter discards the decoded token, so the header is verified again here; a missing or
        // invalid header throws JWTVerificationException out of argument resolution.
        return jwtManager.verifyAuthorization(webRequest.getHeader("Authorization"));
    }
}
