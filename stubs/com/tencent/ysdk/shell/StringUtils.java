/*
 * Stand-in for the YSDK shell's string helper (com.tencent.ysdk.shell.StringUtils), which is not
 * served.
 */
package com.tencent.ysdk.shell;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
