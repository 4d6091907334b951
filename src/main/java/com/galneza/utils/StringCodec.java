package com.galneza.utils;

import android.util.Base64;

/**
 * Base64 text form of the play-time record.
 */
class StringCodec {

    static String encode(byte[] data) {
        // NO_WRAP keeps the text on one line with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    static String decode(String text) {
        // Bytes become text in the platform default charset. Malformed Base64 throws
        // IllegalArgumentException.
        return new String(Base64.decode(text, Base64.NO_WRAP));
    }
}
