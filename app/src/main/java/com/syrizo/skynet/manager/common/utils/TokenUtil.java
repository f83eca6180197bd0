/*
 * Reads the "req-source" and "req-token" values from a request, taking the header and falling back
 * to the request parameter of the same name when the header is blank.
 */
package com.syrizo.skynet.manager.common.utils;

import com.syrizo.skynet.manager.common.enums.ReqSource;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class TokenUtil {

    public static String getReqSource(HttpServletRequest request) {
        return StringUtils.defaultIfBlank(request.getHeader("req-source"), request.getParameter("req-source"));
    }

    public static String getReqToken(HttpServletRequest request) {
        return StringUtils.defaultIfBlank(request.getHeader("req-token"), request.getParameter("req-token"));
    }

    public static boolean hasAppReqToken(HttpServletRequest request) {
        // The comparison ignores case, so "APP" matches, and a missing source gives false.
        return StringUtils.equalsIgnoreCase(getReqSource(request), ReqSource.app.name());
    }

}
