/*
 * Holds a process-wide flag shared by SDK parts.
 */
package com.aldano.sdk.common;

public class AldaNoConstant {
    /**
     * Whether the user agreement must be confirmed, as the remote config says.
     */
    public static boolean isCheckPr = false;
}
