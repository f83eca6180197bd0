/* Stand-in for the maker's CAS client class com.syrizo.cas.context.AccessControlContext (not available): written from its callers. */
package com.syrizo.cas.context;

import com.syrizo.cas.dto.AccountDto;

/**
 * The CAS login of the request being handled on this thread. Without a CAS filter to fill it,
 * every getter returns null.
 */
public class AccessControlContext {

    private static final ThreadLocal<AccountDto> LOGIN_ACCOUNT = new ThreadLocal<>();

    private static final ThreadLocal<String> SESSION_COOKIE = new ThreadLocal<>();

    private AccessControlContext() {
    }

    public static AccountDto getLoginAccount() {
        return LOGIN_ACCOUNT.get();
    }

    public static String getLoginAccountName() {
        AccountDto account = LOGIN_ACCOUNT.get();
        return account == null ? null : account.getLoginName();
    }

    public static String getSessionCookie() {
        return SESSION_COOKIE.get();
    }
}
