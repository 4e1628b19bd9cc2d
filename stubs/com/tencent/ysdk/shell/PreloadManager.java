/*
 * Stand-in for the YSDK shell's H5 preloader (com.tencent.ysdk.shell.PreloadManager), which is not
 * served. Nothing is fetched; starting and stopping are logged.
 */
package com.tencent.ysdk.shell;

import java.util.List;

public class PreloadManager {
    private static final PreloadManager instance = new PreloadManager();

    public static PreloadManager getInstance() {
        return instance;
    }

    /** Starts preloading the given tabs' pages; null means the configured tabs. */
    public void startPreload(List tabs) {
        Logger.d("YSDK.PreloadManager", "startPreload");
    }

    public void stopPreload() {
        Logger.d("YSDK.PreloadManager", "stopPreload");
    }
}
