/*
 * Hashes a string with SHA-1 and renders the 20-byte digest as hex text, from one static method
 * that holds no state.
 */
package com.ixbedor.zauimobile.util.scanner;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestUtils {

    /**
     * SHA-1 of the UTF-8 bytes of input, as 40 lowercase hex digits.
     */
    public static String SHA1(String input) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] digest = md.digest(input.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Each byte becomes exactly two digits: 0x0a prints as 0a because of the zero padding.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
