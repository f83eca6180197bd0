package com.syrizo.skynet.manager.common.utils;

import java.nio.charset.Charset;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密，密文为小写十六进制串（可直接放入url参数）
 */
public class DESUtil {

    private static final String ALGORITHM = "DES";

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /**
     * @param password 密钥，至少8个字节，只使用前8个字节
     */
    public static String encrypt(String source, Charset charset, String password) throws Exception {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, charset, password);
        return HexFormat.of().formatHex(cipher.doFinal(source.getBytes(charset)));
    }

    public static String decrypt(String encrypted, Charset charset, String password) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, charset, password);
        return new String(cipher.doFinal(HexFormat.of().parseHex(encrypted)), charset);
    }

    private static Cipher cipher(int mode, Charset charset, String password) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(password.getBytes(charset));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(keySpec));
        return cipher;
    }
}
