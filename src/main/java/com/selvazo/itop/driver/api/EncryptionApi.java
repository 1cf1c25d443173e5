package com.selvazo.itop.driver.api;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The auth headers: the token is the MD5 (lowercase hex) of SCREET_KEY followed by token_time,
 * the Unix time in seconds; the server checks both the same way.
 */
public class EncryptionApi {

    public static final String SCREET_KEY = "itop-driver-5c81e2a7";
    public static long token_time;

    public static String crypt() {
        token_time = System.currentTimeMillis() / 1000;
        try {
            byte[] hash = MessageDigest.getInstance("MD5")
                    .digest((SCREET_KEY + token_time).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
