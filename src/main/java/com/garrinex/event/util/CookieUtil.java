package com.garrinex.event.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class CookieUtil {
    /**
     * The URL-decoded value of the request's cookie of that name, so + comes back as a space, or
     * null when the request has no such cookie.
     */
    public static String getCookieValueByName(HttpServletRequest request, String name) {
        // getCookies gives null, not an empty array, when the request carries no cookies.
        Cookie[] cookies = request.getCookies();
        if (cookies == null) {
            return null;
        }
        // The first cookie of that name wins; later duplicates are never looked at.
        for (Cookie cookie : cookies) {
            if (cookie.getName().equals(name)) {
                return StringZipper.urldecode(cookie.getValue());
            }
        }
        return null;
    }
}
