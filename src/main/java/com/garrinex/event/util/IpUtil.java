/*
 * Converts a dotted IPv4 string to its numeric value, or returns 0 when the text is not four
 * dot-separated groups of one to three digits.
 */
package com.garrinex.event.util;

import java.util.regex.Pattern;

public class IpUtil {
    static  final Pattern pattern = Pattern.compile("(\\d{1,3}\\.){3}\\d{1,3}");

    public static long iptoipnum(String ip) {

        if (validateAnIp(ip)) {
            return iptonum(ip);
        }

        return 0;
    }

    private static boolean validateAnIp(String iPaddress) { 
        return pattern.matcher(iPaddress).matches();
    }



    private static long iptonum(String ip){
        String[] ipArr = ip.split("\\.");
        long ipnum =  Long.valueOf(ipArr[0])*256*256*256;
        ipnum = ipnum + Long.valueOf(ipArr[1])*256*256;
        ipnum = ipnum + Long.valueOf(ipArr[2])*256;
        ipnum = ipnum + Long.valueOf(ipArr[3]);
        return ipnum;
    }

}
