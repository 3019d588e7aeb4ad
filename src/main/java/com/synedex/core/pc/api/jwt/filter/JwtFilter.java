/*
 * Shiro access filter that lets a request through only when its Authorization header holds a valid
 * bearer JWT, and otherwise ends it with 401. isAccessAllowed hands the check to JwtManager, and a
 * false result makes Shiro call onAccessDenied.
 */
package com.synedex.core.pc.api.jwt.filter;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import com.auth0.jwt.exceptions.JWTVerificationException;
import com.synedex.core.pc.api.jwt.manager.JwtManager;

import org.apache.shiro.web.filter.AccessControlFilter;
import org.apache.shiro.web.util.WebUtils;

public class JwtFilter extends AccessControlFilter {
    private final JwtManager jwtManager;

    public JwtFilter(JwtManager jwtManager) {
        this.jwtManager = jwtManager;
    }

    @Override
    protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) {
        try {
            jwtManager.verifyAuthorization(WebUtils.toHttp(request).getHeader("Authorization"));
            return true;
        } catch (JWTVerificationException e) {
            return false;
        }
    }

    @Override
    protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws IOException {
        WebUtils.toHttp(response).sendError(HttpServletResponse.SC_UNAUTHORIZED);
        // Returning false stops the filter chain, so the controller never runs.
        return false;
    }
}
