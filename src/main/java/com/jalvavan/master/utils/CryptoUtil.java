/*
 * Hashes text with the JDK MessageDigest and prints the digest as hex; both public methods share
 * digest.
 */
package com.jalvavan.master.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类: digests of the UTF-8 bytes, as lowercase hex.
 */
public class CryptoUtil {

    private CryptoUtil() {
    }

    /**
     * MD5 of the text (passwords are sent this way).
     */
    public static String md5(String text) {
        return digest("MD5", text);
    }

    /**
     * SHA-1 of the text (the request signature "verifier").
     */
    public static String SHA1(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            // String.valueOf turns null into the text "null", which is then hashed like any other
            // text.
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking after the shift undoes sign extension. Byte 0xAB (-85) gives high nibble
                // 0xA and low nibble 0xB, printed as "ab".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped as unchecked so callers need no try block; MD5 and SHA-1 are standard JDK
            // digests.
            throw new IllegalStateException(e);
        }
    }
}
