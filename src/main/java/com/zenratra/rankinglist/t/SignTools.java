package com.zenratra.rankinglist.t;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Request encoding: a fresh nid per request, the body xor-ed with the bundle id, and the sign
 * (x-ass-sn) computed over the xor-ed bytes and the nid.
 */
public class SignTools {

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * XORs each byte with the UTF-8 bytes of key, repeated; applying it twice gives content back.
     */
    public static byte[] simple_xor(byte[] content, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[content.length];
        for (int i = 0; i < content.length; i++) {
            out[i] = (byte) (content[i] ^ k[i % k.length]);
        }
        return out;
    }

    /**
     * Lower-case hex MD5 of content followed by the UTF-8 bytes of nid.
     */
    public static String getMD5Byte(byte[] content, String nid) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(content);
            md5.update(nid.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
