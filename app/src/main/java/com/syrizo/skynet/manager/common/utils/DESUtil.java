/*
 * Encrypts strings with AES-CTR into lowercase hex. Both halves of one SHA-256 password digest are
 * used, one as the cipher key and one as the HMAC key. encrypt derives the IV from the plaintext's
 * HMAC and prefixes it to the ciphertext; decrypt reads the IV back from the first 16 bytes.
 */
package com.syrizo.skynet.manager.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.common.base.Preconditions;

/**
 * AES加解密，密文为小写十六进制串（可直接放入url参数）。同一明文得同一密文：IV取明文的HMAC-SHA256前16字节，
 * 置于密文之前，明文相同的开头不会在密文中露出
 */
public class DESUtil {

    private static final String TRANSFORMATION = "AES/CTR/NoPadding";

    private static final String MAC = "HmacSHA256";

    /**
     * @param password 密钥，至少8个字节；其SHA-256的前16字节为AES密钥，后16字节为HMAC密钥
     */
    public static String encrypt(String source, Charset charset, String password) throws Exception {
        byte[] key = key(charset, password);
        byte[] plain = source.getBytes(charset);
        Mac mac = Mac.getInstance(MAC);
        mac.init(new SecretKeySpec(key, 16, 16, MAC));
        byte[] iv = Arrays.copyOf(mac.doFinal(plain), 16);
        // CTR needs no padding, so the ciphertext is as long as the plaintext. A 5-byte plaintext
        // becomes 16 + 5 = 21 bytes, or 42 hex characters.
        return HexFormat.of().formatHex(iv) + HexFormat.of().formatHex(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain));
    }

    public static String decrypt(String encrypted, Charset charset, String password) throws Exception {
        // parseHex throws IllegalArgumentException on an odd length or a non-hex character. The
        // input must hold at least 32 hex characters for the 16-byte IV.
        byte[] bytes = HexFormat.of().parseHex(encrypted);
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key(charset, password), Arrays.copyOf(bytes, 16));
        return new String(cipher.doFinal(bytes, 16, bytes.length - 16), charset);
    }

    private static byte[] key(Charset charset, String password) throws Exception {
        // The length is counted in bytes of the given charset, not in characters. A short or null
        // password throws IllegalArgumentException.
        Preconditions.checkArgument(password != null && password.getBytes(charset).length >= 8, "password is shorter than 8 bytes");
        return MessageDigest.getInstance("SHA-256").digest(password.getBytes(charset));
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Only bytes 0–15 of the digest form the AES-128 key; encrypt uses bytes 16–31 for the
        // HMAC.
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
