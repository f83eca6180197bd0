/*
 * Reads the HTTP session of the request bound to the current thread through Spring's
 * RequestContextHolder. It exposes the session id, the logged-in LocalAccountDto stored under the
 * "LOGIN_ACCOUNT_DTO" attribute, and that account's user name. Every getter goes through
 * getSession, so callers must run on a thread that is serving a request.
 */
package com.syrizo.skynet.manager.common.utils;

import com.syrizo.skynet.manager.common.dto.LocalAccountDto;

import java.util.Objects;

import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class SessionUtil {

    /**
     * The no-argument getSession creates a session when the request has none, so calling any
     * helper here can start a new session.
     */
    public static HttpSession getSession() {
        return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest().getSession();
    }

    public static String getSessionCookie() {
        String sessionCookie = null;
        HttpSession httpSession = SessionUtil.getSession();
        if (Objects.nonNull(httpSession)) {
            sessionCookie = httpSession.getId();
        }
        return sessionCookie;
    }

    public static String getLoginAccountName() {
        String name = null;
        HttpSession httpSession = SessionUtil.getSession();
        if (Objects.nonNull(httpSession)) {
            LocalAccountDto accountDto = (LocalAccountDto) httpSession.getAttribute("LOGIN_ACCOUNT_DTO");
            if (Objects.nonNull(accountDto)) {
                name = accountDto.getUserName();
            }
        }
        return name;
    }

    public static LocalAccountDto getAccountDto() {
        LocalAccountDto accountDto = null;
        HttpSession httpSession = SessionUtil.getSession();
        if (Objects.nonNull(httpSession)) {
            accountDto = (LocalAccountDto) httpSession.getAttribute("LOGIN_ACCOUNT_DTO");
        }
        return accountDto;
    }

    /**
     * The prefix is joined exactly as given, with no separator added: prefix "p:" and name "u1"
     * give "p:SKY_NET_USER_SESSION:u1".
     */
    public static String getSkyNetUserSessionKey(String redisKeyPrefix, String name) {
        return redisKeyPrefix + "SKY_NET_USER_SESSION:" + name;
    }

}
