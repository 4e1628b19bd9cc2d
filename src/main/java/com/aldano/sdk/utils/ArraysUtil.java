/*
 * Linear membership test over a string array, using equals.
 */
package com.aldano.sdk.utils;

public class ArraysUtil {

    /**
     * False for an empty array; the array and its items must not be null.
     */
    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
