/*
 * Resolves the request locale from a non-blank lang parameter, and otherwise falls back to the
 * parent's Accept-Language header handling.
 */
package com.synedex.core.pc.api.i18n;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.StringUtils;
import org.springframework.web.servlet.i18n.AcceptHeaderLocaleResolver;

public class AcceptHeaderOrParameterLocaleResolver extends AcceptHeaderLocaleResolver {
    @Override
    public Locale resolveLocale(HttpServletRequest request) {
        String lang = request.getParameter("lang");
        // With lang=fr the result is French even when the header asks for de, while an empty or
        // whitespace-only lang falls back to the header.
        return StringUtils.hasText(lang) ? StringUtils.parseLocale(lang) : super.resolveLocale(request);
    }
}
