/*
 * Stand-in for the YSDK shell's report source (com.tencent.ysdk.shell.ReportSource), which is not
 * served.
 */
package com.tencent.ysdk.shell;

public enum ReportSource {
    FloatWindow
}
