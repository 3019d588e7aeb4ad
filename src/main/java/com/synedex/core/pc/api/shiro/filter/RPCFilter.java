/*
 * Admits a request only when its remote address matches the configured regular expression, and
 * refuses all others with 403.
 */
package com.synedex.core.pc.api.shiro.filter;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.web.filter.AccessControlFilter;
import org.apache.shiro.web.util.WebUtils;

public class RPCFilter extends AccessControlFilter {
    private final Pattern ipPattern;

    public RPCFilter(String ipExpr) {
        this.ipPattern = Pattern.compile(ipExpr);
    }

    @Override
    protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) {
        return ipPattern.matcher(request.getRemoteAddr()).matches();
    }

    @Override
    protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws IOException {
        WebUtils.toHttp(response).sendError(HttpServletResponse.SC_FORBIDDEN);
        return false;
    }
}
