/*
 * Integration tests that run the example application with Redis through MockMvc and check each
 * access path: session logins per access type, role checks, JWT, the open-token and RPC filters,
 * CORS, the Redis-backed cache and setting proxies, and request cleaning with locale selection.
 */
package com.synedex.spring.boot.autoconfigure;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import com.synedex.core.pc.api.jwt.manager.JwtManager;
import com.synedex.example.ExampleApplication;
import com.synedex.example.ExampleCache;
import com.synedex.example.ExampleSetting;

import org.apache.shiro.session.mgt.eis.CachingSessionDAO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
class ExampleApplicationTest {
    @Autowired
    private MockMvc mvc;

    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;

    /**
     * Posts the three form fields of /login and returns the result for status checks.
     */
    private ResultActions login(String username, String password, String type) throws Exception {
        return mvc.perform(post("/login").param("username", username).param("password", password).param("type", type));
    }

    /**
     * The response body of a successful login is the session id, used later as AccessToken.
     */
    private String token(String username, String password, String type) throws Exception {
        return login(username, password, type).andReturn().getResponse().getContentAsString();
    }

    @Test
    void principalLogsInAndItsSessionIsKeptInRedis(@Autowired CachingSessionDAO sessionDAO) throws Exception {
        String token = token("alice", "alice-secret", "principal");
        mvc.perform(get("/hello?AccessToken=" + token)).andExpect(content().string("hello alice"));
        // The active-session hash is named with the example: prefix and holds the returned session
        // id as a field.
        assertTrue(sessionDAO.getActiveSessionsCacheName().startsWith("example:"));
        assertTrue(redisTemplate.opsForHash().hasKey(sessionDAO.getActiveSessionsCacheName(), token));
    }

    @Test
    void missingUnknownOrRefusedLoginGets401() throws Exception {
        mvc.perform(get("/hello")).andExpect(status().isUnauthorized());
        // A path with no handler is still expected to get 401, not 404.
        mvc.perform(get("/debug/hello")).andExpect(status().isUnauthorized());
        mvc.perform(get("/hello?AccessToken=unknown")).andExpect(status().isUnauthorized());
        login("alice", "wrong", "principal").andExpect(status().isUnauthorized());
        // olga has only an OPS account, so a principal login fails, and the example adds no SHOP
        // account for alice.
        login("olga", "olga-secret", "principal").andExpect(status().isUnauthorized());
        login("alice", "alice-secret", "shop").andExpect(status().isUnauthorized());
    }

    @Test
    void eachAccessTypeReachesOnlyItsOwnPaths() throws Exception {
        String ops = token("olga", "olga-secret", "ops");
        String principal = token("alice", "alice-secret", "principal");
        mvc.perform(get("/ops/hello?AccessToken=" + ops)).andExpect(content().string("hello olga"));
        // A valid session of the wrong access type is redirected to /403 rather than refused with
        // 401.
        mvc.perform(get("/hello?AccessToken=" + ops)).andExpect(redirectedUrl("/403"));
        mvc.perform(get("/ops/hello?AccessToken=" + principal)).andExpect(redirectedUrl("/403"));
        mvc.perform(get("/admin/hello?AccessToken=" + ops)).andExpect(content().string("hello admin"));
        // alice also has an OPS account, yet her PRINCIPAL session lacks the OPS role and gets
        // 403.
        mvc.perform(get("/admin/hello?AccessToken=" + principal)).andExpect(status().isForbidden());
    }

    @Test
    void anonymousRpcAndCorsPaths() throws Exception {
        mvc.perform(get("/403")).andExpect(content().string("forbidden"));
        mvc.perform(get("/rpc/ping")).andExpect(content().string("pong"));
        mvc.perform(get("/rpc/ping").with(request -> {
            // The default mock address passes the RPC filter, while this one is refused with 403.
            request.setRemoteAddr("192.0.2.1");
            return request;
        })).andExpect(status().isForbidden());
        // A CORS preflight is expected to return a wildcard allowed origin.
        mvc.perform(options("/hello").header("Origin", "http://client.test").header("Access-Control-Request-Method", "GET"))
                .andExpect(header().string("Access-Control-Allow-Origin", "*"));
    }

    @Test
    void jwtOfTheExampleOpensJwtPaths() throws Exception {
        // The JWT comes from /token, called with a principal session, and then opens /jwt/hello on
        // its own without an AccessToken.
        String jwt = mvc.perform(get("/token?AccessToken=" + token("alice", "alice-secret", "principal"))).andReturn().getResponse().getContentAsString();
        mvc.perform(get("/jwt/hello").header("Authorization", "Bearer " + jwt)).andExpect(content().string("alice"));
    }

    @Test
    void missingForgedExpiredOrForeignJwtGets401(@Value("${shiro.jwt.key}") String key) throws Exception {
        mvc.perform(get("/jwt/hello")).andExpect(status().isUnauthorized());
        // Each manager differs from a valid one in one way: another key, an expiry one day before
        // issue, or the issuer other; all three must get 401.
        for (JwtManager manager : new JwtManager[] {new JwtManager(7, "other-key", "example"), new JwtManager(-1, key, "example"), new JwtManager(7, key, "other")}) {
            mvc.perform(get("/jwt/hello").header("Authorization", "Bearer " + manager.create("alice"))).andExpect(status().isUnauthorized());
        }
    }

    @Test
    void appKeyOpensOpenPaths() throws Exception {
        // Only a header value that matches example.app-key yields the open token example-client;
        // any other value gets 401.
        mvc.perform(get("/open/hello").header("AppKey", "example-app-key")).andExpect(content().string("example-client"));
        mvc.perform(get("/open/hello").header("AppKey", "wrong")).andExpect(status().isUnauthorized());
    }

    @Test
    void cacheAndSettingKeepTheirValuesInRedisHashes(@Autowired ExampleCache cache, @Autowired ExampleSetting setting) {
        cache.put("key", "value");
        // The cache writes straight into the hash named after ExampleCache, under the field key.
        assertEquals("value", redisTemplate.opsForHash().get(ExampleCache.class.getName(), "key"));
        assertEquals("value", cache.get("key"));
        cache.remove("key");
        assertNull(cache.get("key"));
        setting.setGreeting("hi");
        // setGreeting stores the field greeting in the hash named after ExampleSetting.
        assertEquals("hi", redisTemplate.opsForHash().get(ExampleSetting.class.getName(), "greeting"));
        assertEquals("hi", setting.getGreeting());
    }

    @Test
    void localeComesFromParameterOrHeaderAndTextIsCleaned() throws Exception {
        // ' <b>x</b> ' is trimmed and escaped, and lang=fr decides the locale; without lang, the
        // Accept-Language value de decides.
        mvc.perform(get("/echo?lang=fr&text= <b>x</b> ")).andExpect(content().string("fr &lt;b&gt;x&lt;/b&gt;"));
        mvc.perform(get("/echo?text=x").header("Accept-Language", "de")).andExpect(content().string("de x"));
    }
}
