/*
 * Abstract Shiro filter for requests admitted by an application-defined credential. Subclasses
 * turn the request into an open token, the filter publishes it as a request attribute for
 * OpenTokenMethodArgumentResolver, and a null token ends the request with 401.
 */
package com.synedex.core.pc.api.open.filter;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.web.filter.AccessControlFilter;
import org.apache.shiro.web.util.WebUtils;

public abstract class OpenFilter extends AccessControlFilter {
    public static final String OPEN_TOKEN = OpenFilter.class.getName() + ".OPEN_TOKEN";

    protected abstract Object getOpenToken(HttpServletRequest request);

    @Override
    protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) {
        Object openToken = getOpenToken(WebUtils.toHttp(request));
        // The attribute is stored before the check, so a refused request also carries it, holding
        // null.
        request.setAttribute(OPEN_TOKEN, openToken);
        return openToken != null;
    }

    @Override
    protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws IOException {
        WebUtils.toHttp(response).sendError(HttpServletResponse.SC_UNAUTHORIZED);
        return false;
    }
}
