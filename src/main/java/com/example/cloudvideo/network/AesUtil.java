package com.example.cloudvideo.network;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the upload's "data" field: AES/CBC/PKCS5Padding, the result Base64-encoded (standard
 * alphabet, no line breaks).
 * <p>
 * Key and IV are the UTF-8 bytes of the given strings. A key of 16, 24 or 32 bytes is used as it
 * is; any other key is cut or padded with zero bytes to 16 bytes (so "YOUR_AES_KEY", 12 bytes,
 * becomes those bytes and four zeros). The IV is cut or zero-padded to 16 bytes the same way.
 */
public class AesUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private AesUtil() {
    }

    /**
     * @param key  the AES key text
     * @param iv   the CBC initialisation vector text
     * @param data the plain text, e.g. the request fields as JSON
     * @return Base64 of the cipher text
     */
    public static String encrypt(String key, String iv, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"),
                new IvParameterSpec(fit(iv.getBytes(UTF_8), 16)));
        byte[] encrypted = cipher.doFinal(data.getBytes(UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    private static byte[] keyBytes(String key) {
        byte[] bytes = key.getBytes(UTF_8);
        if (bytes.length == 16 || bytes.length == 24 || bytes.length == 32) {
            return bytes;
        }
        return fit(bytes, 16);
    }

    private static byte[] fit(byte[] bytes, int length) {
        return bytes.length == length ? bytes : Arrays.copyOf(bytes, length);
    }
}
