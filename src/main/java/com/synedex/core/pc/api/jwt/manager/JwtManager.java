/*
 * Issues and checks HMAC-SHA256 JSON Web Tokens that carry the configured product name as issuer;
 * a token passes verify only if it was signed with the same key, names the same issuer and has not
 * expired.
 */
package com.synedex.core.pc.api.jwt.manager;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;

public class JwtManager {
    private static final String BEARER = "Bearer ";

    private final int expirationDays;
    private final String product;
    private final Algorithm algorithm;
    private final JWTVerifier verifier;

    public JwtManager(int expirationDays, String key, String product) {
        this.expirationDays = expirationDays;
        this.product = product;
        this.algorithm = Algorithm.HMAC256(key);
        // Built once and reused, it rejects a wrong issuer as well as a bad signature or a past
        // expiry.
        this.verifier = JWT.require(algorithm).withIssuer(product).build();
    }

    public String create(String subject) {
        Instant now = Instant.now();
        // Expiry is counted from the same instant as issuedAt, so with expirationDays 7 it is
        // exactly seven days later, and a negative count yields a token that is already expired.
        return JWT.create().withSubject(subject).withIssuer(product).withIssuedAt(Date.from(now))
                .withExpiresAt(Date.from(now.plus(expirationDays, ChronoUnit.DAYS))).sign(algorithm);
    }

    public DecodedJWT verify(String token) {
        return verifier.verify(token);
    }

    public DecodedJWT verifyAuthorization(String authorization) {
        // The prefix must match exactly, with a capital B and one space: 'Bearer abc' verifies
        // 'abc', while 'bearer abc' or a null header throws.
        if (authorization == null || !authorization.startsWith(BEARER)) {
            throw new JWTVerificationException("No bearer token");
        }
        return verify(authorization.substring(BEARER.length()));
    }
}
