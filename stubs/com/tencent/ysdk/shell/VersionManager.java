/*
 * Stand-in for the YSDK shell's version manager (com.tencent.ysdk.shell.VersionManager), which is
 * not served.
 */
package com.tencent.ysdk.shell;

public class VersionManager {
    /** The version of this shell stand-in. */
    public static final String VERSION = "1.0.0";
    private static final VersionManager instance = new VersionManager();

    public static VersionManager getInstance() {
        return instance;
    }

    public String getVersion() {
        return VERSION;
    }
}
