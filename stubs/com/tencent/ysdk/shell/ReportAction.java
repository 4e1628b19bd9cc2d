/*
 * Stand-in for the YSDK shell's report action (com.tencent.ysdk.shell.ReportAction), which is not
 * served.
 */
package com.tencent.ysdk.shell;

public enum ReportAction {
    Click, Show
}
