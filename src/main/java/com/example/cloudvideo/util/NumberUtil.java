package com.example.cloudvideo.util;

/**
 * Counts (plays, comments, participants) as shown in the lists.
 */
public class NumberUtil {

    /**
     * Below 10000 the number itself; from 10000 on, in 万 with one decimal, dropping ".0":
     * 9999 gives "9999", 12345 gives "1.2万", 20000 gives "2万". Negative counts give "0".
     */
    public static String numberToStrW(long number) {
        if (number < 0) {
            return "0";
        }
        if (number < 10000) {
            return String.valueOf(number);
        }
        long tenths = number / 1000;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }
}
