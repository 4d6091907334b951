package com.galneza.utils.crypto;

import android.util.Base64;

import com.galneza.utils.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of a text with a text key: AES/CBC/PKCS5Padding, the key is the SHA-256 of the
 * key text (UTF-8), the IV is 16 zero bytes, and the result is Base64 without line breaks.
 */
public class AESCrypt {

    public static String encrypt(String data, String key) throws Exception {
        // SHA-256 always gives 32 bytes, so AES-256 is used whatever the key text's length. A null
        // key throws here.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // With a fixed IV, the same data and key always give the same output.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(new byte[16]));
        // PKCS5 pads to whole 16-byte blocks: 5 bytes become 16 (24 Base64 chars), and 16 bytes
        // become 32 (44 chars).
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * A password as the login, register and reset requests send it: encrypted with the user name as
     * key, or plain if that fails.
     */
    public static String encryptPassword(String password, String userName) {
        try {
            return encrypt(password, userName);
        } catch (Exception e) {
            // This also catches a null password or user name, which then returns the password
            // unchanged.
            Logger.error(e);
            return password;
        }
    }
}
