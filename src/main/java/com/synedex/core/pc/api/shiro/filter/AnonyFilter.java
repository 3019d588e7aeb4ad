/*
 * Shiro's anonymous filter, unchanged, which lets every request through.
 */
package com.synedex.core.pc.api.shiro.filter;

import org.apache.shiro.web.filter.authc.AnonymousFilter;

public class AnonyFilter extends AnonymousFilter {
}
