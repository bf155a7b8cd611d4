/*
 * String helpers for splitting on a literal delimiter and for trimming with a length cap.
 */
package com.garrinex.event.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {
    /**
     * Splits on the delimiter as a literal string and keeps empty pieces: a,,b split on a comma
     * gives a, an empty string and b. Null text or a null delimiter returns null, not an empty
     * list.
     */
    public static List<String> split(String text,String delimiters){
        if(text ==null || delimiters==null){
            return null;
        }
        List<String> list = new ArrayList<String>();
        int end = text.indexOf(delimiters);
        while(end!=-1){
            list.add(text.substring(0,end));
            text = text.substring(end + delimiters.length());
            end = text.indexOf(delimiters);
        }
        list.add(text);
        return list;
    }

    /**
     * Trims the text, then cuts it to at most maxlen characters.
     */
    public static String maxtrim(String text, int maxlen) {
        text = text.trim();
        // Example: text "  abcdef " with maxlen 3 is trimmed to abcdef and then cut to abc.
        return text.length() > maxlen ? text.substring(0, maxlen) : text;
    }
}
