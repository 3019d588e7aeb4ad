/*
 * REST endpoints that exercise the security pieces: session login with a typed token, issuing and
 * reading JWTs, open-token and RPC paths, role checks and a locale echo. Authentication failures
 * map to 401 and authorization failures to 403 through the handlers at the end.
 */
package com.synedex.example;

import java.util.Locale;

import com.auth0.jwt.interfaces.DecodedJWT;
import com.synedex.core.pc.api.jwt.manager.JwtManager;
import com.synedex.core.pc.api.open.resolver.OpenToken;
import com.synedex.core.pc.api.shiro.MultiRoleToken;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authz.AuthorizationException;
import org.apache.shiro.authz.annotation.RequiresRoles;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.*;

@RestController
public class ExampleController {
    @Autowired
    private JwtManager jwtManager;

    @PostMapping("/login")
    public String login(@RequestParam String username, @RequestParam String password, @RequestParam String type) {
        Subject subject = SecurityUtils.getSubject();
        // A failed login throws AuthenticationException, which refused turns into 401; on success
        // the session id is returned, and the tests pass it back as the AccessToken parameter.
        subject.login(new MultiRoleToken(username, password, type));
        return subject.getSession().getId().toString();
    }

    @GetMapping({"/hello", "/ops/hello"})
    public String hello() {
        return "hello " + SecurityUtils.getSubject().getPrincipal();
    }

    @GetMapping("/token")
    public String token() {
        // The JWT subject is the logged-in principal, such as alice.
        return jwtManager.create(SecurityUtils.getSubject().getPrincipal().toString());
    }

    @GetMapping("/jwt/hello")
    public String jwtHello(DecodedJWT jwt) {
        return jwt.getSubject();
    }

    @GetMapping("/open/hello")
    public String openHello(@OpenToken String client) {
        return client;
    }

    @GetMapping("/rpc/ping")
    public String ping() {
        return "pong";
    }

    /**
     * A subject without the OPS role throws AuthorizationException, which forbidden answers with
     * 403.
     */
    @RequiresRoles("OPS")
    @GetMapping("/admin/hello")
    public String admin() {
        return "hello admin";
    }

    @GetMapping("/echo")
    public String echo(Locale locale, @RequestParam String text) {
        return locale + " " + text;
    }

    /**
     * Serves both GET /403 and the AuthorizationException handler, so in either case the body is
     * forbidden with status 403.
     */
    @GetMapping("/403")
    @ExceptionHandler(AuthorizationException.class)
    @ResponseStatus(HttpStatus.FORBIDDEN)
    public String forbidden() {
        return "forbidden";
    }

    @ExceptionHandler(AuthenticationException.class)
    @ResponseStatus(HttpStatus.UNAUTHORIZED)
    public void refused() {
    }
}
