/*
 * Stand-in for the YSDK shell's runtime context (com.tencent.ysdk.shell.framework.SdkContext),
 * which is not served. The activity is the Unity activity the game runs in.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;

import com.tencent.ysdk.shell.OrientationUtils;
import com.unity3d.player.UnityPlayer;

public class SdkContext {
    public static final String YSDK_VERSION = "1.0.0";
    private static final SdkContext instance = new SdkContext();
    private final GameConfig gameConfig = new GameConfig();

    public static SdkContext getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    public Application getApplication() {
        return getActivity().getApplication();
    }

    /** Reads the game's screen direction again from the activity's orientation. */
    public void refreshConfig() {
        gameConfig.screenDir = OrientationUtils.getOrientation(getActivity());
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    public String getYSDKVersion() {
        return YSDK_VERSION;
    }

    public static class GameConfig {
        private int screenDir;

        /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
        public int getScreenDir() {
            return screenDir;
        }
    }
}
