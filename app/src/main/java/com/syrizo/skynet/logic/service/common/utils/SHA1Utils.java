/*
 * Static SHA-1 hashing of text.
 */
package com.syrizo.skynet.logic.service.common.utils;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * SHA-1 摘要
 */
public final class SHA1Utils {

    private SHA1Utils() {
    }

    /**
     * 文本（UTF-8）的 SHA-1 十六进制小写摘要，null 返回 null
     */
    public static String digest(String content) {
        // A null input returns null instead of throwing.
        if (content == null) {
            return null;
        }
        // commons-codec hashes the UTF-8 bytes and returns 40 lowercase hex characters.
        return DigestUtils.sha1Hex(content);
    }
}
