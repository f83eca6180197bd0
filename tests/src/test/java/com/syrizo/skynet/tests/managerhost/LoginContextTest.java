/*
 * Checks how LoginUtils finds the current user. It builds a Redis key from a prefix, a session id
 * or app token, a fixed marker and the login name, reads the stored user into a thread-local, and
 * deletes the key on logout. The request is also published through RequestContextHolder, and
 * clear() resets both that and the thread-local after each test, so no user carries into the next
 * one. A second test checks that the login-needless mark is found on a controller class, on its
 * superclass or on a method.
 */
package com.syrizo.skynet.tests.managerhost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.method.HandlerMethod;

import com.syrizo.common.annotation.LoginNeedless;
import com.syrizo.skynet.manager.common.dto.CurrentUserInfo;
import com.syrizo.skynet.manager.common.dto.LocalAccountDto;
import com.syrizo.skynet.manager.common.utils.LoginUtils;
import com.syrizo.skynet.tests.ProgramTest;

/**
 * LoginUtils, SessionUtil and TokenUtil: the current user read from Redis by session or app token.
 */
class LoginContextTest extends ProgramTest {

    private final String s = UUID.randomUUID().toString().substring(0, 8);
    /**
     * A random prefix keeps this run's keys apart from others in the shared Redis.
     */
    private final String prefix = "mgrhost_login_" + s + ":";

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    @AfterEach
    void clear() {
        RequestContextHolder.resetRequestAttributes();
        LoginUtils.currentUser.remove();
    }

    /**
     * Stores a user with the given id under the key, without an expiry, and returns it so it can
     * be compared with what LoginUtils reads back.
     */
    private CurrentUserInfo user(long id, String key) {
        CurrentUserInfo user = new CurrentUserInfo();
        user.setId(id);
        user.setBusinessCustomerId(9L);
        redisTemplate.opsForValue().set(key, user);
        return user;
    }

    @Test
    void currentUserBySessionAndByAppToken() throws Exception {
        // session login: key = prefix + session id + skynet_LOGIN_KEY_ + login name
        MockHttpServletRequest req = new MockHttpServletRequest();
        LocalAccountDto account = new LocalAccountDto();
        account.setUserName("alice");
        // For a session login, the login name comes from the LOGIN_ACCOUNT_DTO session attribute.
        req.getSession().setAttribute("LOGIN_ACCOUNT_DTO", account);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(req));
        String key = prefix + req.getSession().getId() + "skynet_LOGIN_KEY_alice";
        CurrentUserInfo alice = user(1L, key);
        LoginUtils.initCurrentUser(req, redisTemplate, prefix, false);
        assertEquals(alice, LoginUtils.getCurrentUser());
        assertEquals(1L, LoginUtils.getCurrentUserId());
        // user() stored the key with no expiry, so more than 21000 seconds left means
        // initCurrentUser set one when it read the user.
        assertTrue(redis.getExpire(key) > 21000);
        // Logout removes the session key.
        LoginUtils.deleteCurrentUser(req, redisTemplate, prefix, false);
        assertFalse(redis.hasKey(key));

        // app login: req-source=app and a JWT whose payload names the user
        MockHttpServletRequest app = new MockHttpServletRequest();
        // The login name is read from the token's middle part, Base64url-encoded JSON, and the key
        // uses the whole token in place of the session id.
        String token = "eyJhbGciOiJIUzI1NiJ9." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString("{\"userName\":\"bob\"}".getBytes(StandardCharsets.UTF_8)) + ".sig";
        app.addHeader("req-source", "APP");
        // The token is passed as the req-token request parameter, while req-source is a header.
        app.setParameter("req-token", token);
        CurrentUserInfo bob = user(2L, prefix + token + "skynet_LOGIN_KEY_bob");
        LoginUtils.initCurrentUser(app, redisTemplate, prefix, false);
        assertEquals(bob, LoginUtils.getCurrentUser());
        redisTemplate.delete(prefix + token + "skynet_LOGIN_KEY_bob");

        // nobody stored for this session: the current user stays as it was
        LoginUtils.currentUser.remove();
        // The session key was deleted above, so this lookup finds nothing.
        LoginUtils.initCurrentUser(req, redisTemplate, prefix, false);
        assertNull(LoginUtils.getCurrentUser());
    }

    @LoginNeedless
    static class OpenController {
        public void any() {
        }
    }

    /**
     * Carries no mark of its own, so the mark must be found on the superclass.
     */
    static class OpenSubController extends OpenController {
    }

    static class MixedController {
        @LoginNeedless
        public void open() {
        }

        public void closed() {
        }
    }

    @Test
    void loginNeedlessOnClassSuperclassOrMethod() throws Exception {
        assertTrue(LoginUtils.hasLoginNeedless(new HandlerMethod(new OpenController(), "any")));
        assertTrue(LoginUtils.hasLoginNeedless(new HandlerMethod(new OpenSubController(), "any")));
        assertTrue(LoginUtils.hasLoginNeedless(new HandlerMethod(new MixedController(), "open")));
        assertFalse(LoginUtils.hasLoginNeedless(new HandlerMethod(new MixedController(), "closed")));
        // A handler that is not a HandlerMethod, here a plain string, gives false.
        assertFalse(LoginUtils.hasLoginNeedless("static resource"));
    }
}
