/* Stand-in for the maker's library class com.syrizo.common.utils.EncryptUtils (not available): written from its callers. */
package com.syrizo.common.utils;

import java.nio.charset.Charset;
import java.util.Base64;

public class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * Base64 (standard alphabet) of the string's bytes in the given charset; null for null.
     */
    public static String base64Encode(String str, Charset charset) {
        if (str == null) {
            return null;
        }
        return Base64.getEncoder().encodeToString(str.getBytes(charset));
    }
}
