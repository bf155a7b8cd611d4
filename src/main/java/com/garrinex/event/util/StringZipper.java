package com.garrinex.event.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StringZipper {
    /**
     * URL-decodes as UTF-8; null gives null, and text that cannot be decoded comes back as it was.
     */
    public static String urldecode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as a lone % makes decode throw, so the raw text is kept
            // instead.
            return text;
        }
    }
}
