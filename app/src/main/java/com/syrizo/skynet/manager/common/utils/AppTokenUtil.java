/*
 * Reads the user name from the payload of a mobile req-token JWT. It splits on dots,
 * base64url-decodes the second segment, parses it as JSON with fastjson and prefers the userName
 * claim over sub. Blank or malformed tokens are logged and mapped to null rather than thrown.
 */
package com.syrizo.skynet.manager.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 移动端 req-token（JWT）工具
 */
public class AppTokenUtil {

    private static final Logger log = LoggerFactory.getLogger(AppTokenUtil.class);

    /**
     * 从JWT的payload中取用户名（userName，没有时取sub），不校验签名；token无法解析时返回null
     */
    public static String drawJwtTokenUserName(String token) {
        if (StringUtils.isBlank(token)) {
            return null;
        }
        String[] parts = token.split("\\.");
        // A token without a dot has one part and no payload segment.
        if (parts.length < 2) {
            log.warn("invalid jwt token");
            return null;
        }
        try {
            // The URL decoder accepts payloads with or without '=' padding. A bad character,
            // non-JSON text, or a JSON null payload throws inside the try and ends as null.
            String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            JSONObject claims = JSON.parseObject(payload);
            String userName = claims.getString("userName");
            return userName != null ? userName : claims.getString("sub");
        } catch (Exception e) {
            log.warn("invalid jwt token", e);
            return null;
        }
    }
}
