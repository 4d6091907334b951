package com.galneza.utils;

/**
 * Symmetric byte cipher used by CryptoUtils: each byte is xor-ed with the key, repeated.
 */
public class ByteCipher {

    public byte[] encrypt(byte[] data, byte[] key) {
        // Null input or an empty key gives null.
        if (data == null || key == null || key.length == 0) {
            return null;
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats: with a 3-byte key, byte 3 uses key[0] again.
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    public byte[] decrypt(byte[] data, byte[] key) {
        // Xor-ing twice with the same key gives back the data.
        return encrypt(data, key);
    }
}
