/*
 * Holds the logged-in user and business customer id for the current thread, and loads or removes
 * the cached user in Redis for a request. initCurrentUser builds a Redis key from the request's
 * app token, the CAS context or the plain session. It reads the cached CurrentUserInfo, puts it
 * into the thread-local and rewrites it to renew its expiry, and deleteCurrentUser removes the
 * same key. The other static methods check the LoginNeedless annotation on a handler and build
 * further Redis key strings from a prefix.
 */
package com.syrizo.skynet.manager.common.utils;

import com.syrizo.cas.context.AccessControlContext;
import com.syrizo.cas.dto.AccountDto;
import com.syrizo.common.annotation.LoginNeedless;
import com.syrizo.skynet.manager.common.dto.CurrentUserInfo;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.web.method.HandlerMethod;

public class LoginUtils {

    private static final Logger log = LoggerFactory.getLogger(LoginUtils.class);

    /**
     * InheritableThreadLocal copies the value into any thread started from this one at the moment
     * that thread is created, so child threads see the user without setting it again.
     */
    public static final ThreadLocal<CurrentUserInfo> currentUser = new InheritableThreadLocal<>();
    public static final ThreadLocal<Long> currentBusinessCustomerId = new InheritableThreadLocal<>();

    public static void setCurrentUser(CurrentUserInfo user) {
        currentUser.set(user);
    }

    public static CurrentUserInfo getCurrentUser() {
        CurrentUserInfo loginUser = currentUser.get();
        return loginUser;
    }

    public static Long getCurrentUserId() {
        CurrentUserInfo loginUser = currentUser.get();
        if (loginUser != null) {
            return loginUser.getId();
        }
        return null;
    }

    public static void setCurrentUserBusinessCustomerId(Long businessCustomerId) {
        currentBusinessCustomerId.set(businessCustomerId);
    }

    public static Long getCurrentUserBusinessCustomerId() {
        Long businessCustomerId = currentBusinessCustomerId.get();
        return businessCustomerId;
    }

    public static void clearThreadLocalCurrentUserBusinessCustomerId(){
        currentBusinessCustomerId.remove();
    }

    private static Object deleteRedisValue(RedisTemplate<String, Object> redisTemplate, String key) {
        return redisTemplate.delete(key);
    }

    private static Object getRedisValue(RedisTemplate<String, Object> redisTemplate, String key) {
        ValueOperations<String, Object> valueOperations = redisTemplate.opsForValue();
        return valueOperations.get(key);
    }

    private static void setRedisValue(RedisTemplate<String, Object> redisTemplate, String key, Object value, String redisKeyPrefix) {
        if (StringUtils.isBlank(key)) {
            return;
        }
        ValueOperations<String, Object> valueOperations = redisTemplate.opsForValue();
        // Writes with a 21600-second (six-hour) expiry. initCurrentUser calls this on every
        // successful read, so an active user's entry keeps being renewed.
        valueOperations.set(key, value, 21600L, TimeUnit.SECONDS);
    }

    private static String getUserInfoKey(HttpServletRequest req, String redisKeyPrefix, Boolean enableCas) {
        String loginName = null;
        String cookie = null;
        // An app request token takes priority. Otherwise enableCas chooses whether the login name
        // and cookie come from the CAS context or from the plain session.
        if (TokenUtil.hasAppReqToken(req)) {
            loginName = AppTokenUtil.drawJwtTokenUserName(TokenUtil.getReqToken(req));
            cookie = TokenUtil.getReqToken(req);
        } else {
            if (enableCas) {
                loginName = AccessControlContext.getLoginAccountName();
                cookie = AccessControlContext.getSessionCookie();
            } else {
                loginName = SessionUtil.getLoginAccountName();
                cookie = SessionUtil.getSessionCookie();
            }
        }
        // For prefix "p:", cookie "abc" and login name "amy" the key is p:abcskynet_LOGIN_KEY_amy.
        // initCurrentUser and deleteCurrentUser rebuild this same key, so both must see the same
        // request state.
        return redisKeyPrefix + cookie + String.format("skynet_LOGIN_KEY_%s", loginName);
    }

    public static void initCurrentUser(HttpServletRequest req, RedisTemplate<String, Object> redisTemplate, String redisKeyPrefix, Boolean enableCas) throws Exception {
        String key = getUserInfoKey(req, redisKeyPrefix, enableCas);
        if (StringUtils.isNotBlank(key)) {
            Object user = getRedisValue(redisTemplate, key);
            if (user != null) {
                // A cached value of any other type is logged and leaves the thread-local
                // unchanged.
                if (user instanceof CurrentUserInfo) {
                    CurrentUserInfo baseUser = (CurrentUserInfo) user;
                    setCurrentUser(baseUser);
                    setRedisValue(redisTemplate, key, user, redisKeyPrefix);
                } else {
                    log.error("The user is not front system.");
                }
            }
        }
    }


    public static void deleteCurrentUser(HttpServletRequest req, RedisTemplate<String, Object> redisTemplate, String redisKeyPrefix, Boolean enableCas) {
        String key = getUserInfoKey(req, redisKeyPrefix, enableCas);
        if (StringUtils.isNotBlank(key)) {
            deleteRedisValue(redisTemplate, key);
        }
    }

    public static boolean hasLoginNeedless(Object handler) {
        if (!(handler instanceof HandlerMethod)) {
            return false;
        }
        HandlerMethod handlerMethod = (HandlerMethod) handler;
        Class<?> type = handlerMethod.getBeanType();
        // Looks on the handler's class first, then its direct superclass, then the method itself,
        // so the annotation at any of these levels makes this return true.
        LoginNeedless loginNeedless = type.getAnnotation(LoginNeedless.class);
        if (loginNeedless == null) {
            loginNeedless = type.getSuperclass().getAnnotation(LoginNeedless.class);
        }
        if (loginNeedless == null) {
            loginNeedless = handlerMethod.getMethodAnnotation(LoginNeedless.class);
        }
        return loginNeedless != null ? true : false;
    }

    public static String buildConstkuaikeJsessionIdKey(String redisKeyPrefix){
        AccountDto accountDto = AccessControlContext.getLoginAccount();
        // With no logged-in account the id part becomes the text null, giving the prefix followed
        // by CONST_syrizo_JSESSION_ID:null.
        return redisKeyPrefix + "CONST_syrizo_JSESSION_ID:" + (Objects.nonNull(accountDto) ? accountDto.getId() : null);
    }

    public static String buildAppUserNameKey(String redisKeyPrefix, String username){
        return redisKeyPrefix + "APP_USER_NAME:" + username;
    }

    public static  String buildAppReqTokenKey(String redisKeyPrefix, String reqToken) {
        return redisKeyPrefix + "APP_REQ_TOKEN:" + reqToken;
    }

    public static String getConstkuaikeJsessionId(){
        return AccessControlContext.getSessionCookie();
    }

}
