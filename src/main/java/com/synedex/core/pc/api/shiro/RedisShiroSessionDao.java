/*
 * Shiro session DAO whose active-session cache name gets the product name and a colon as a prefix;
 * the test expects it to start with example:.
 */
package com.synedex.core.pc.api.shiro;

import org.apache.shiro.session.mgt.eis.EnterpriseCacheSessionDAO;

public class RedisShiroSessionDao extends EnterpriseCacheSessionDAO {
    public RedisShiroSessionDao(String productName) {
        setActiveSessionsCacheName(productName + ":" + ACTIVE_SESSION_CACHE_NAME);
    }
}
