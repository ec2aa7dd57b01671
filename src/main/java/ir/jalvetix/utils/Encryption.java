package ir.jalvetix.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Turns a password into the form sent to the server: its SHA-256 digest as lowercase hex, so the
 * same password always gives the same text and the plain password never leaves the device.
 */
public class Encryption {

    public String Encrypt(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest)
            hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
