// Stand-in for the zenratra SDK (the maker's, not served): string checks.
package com.zenratra.utils;

public class StringUtils {
    /** True for null and "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
