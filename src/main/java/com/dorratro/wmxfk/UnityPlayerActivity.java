/*
 * Hosts a UnityPlayer as the only view of a title-less activity; subclasses reach the player
 * through mUnityPlayer.
 */
package com.dorratro.wmxfk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

/**
 * The Unity activity: it owns the Unity player and shows it as its whole content.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus lets the player receive key events.
        mUnityPlayer.requestFocus();
    }
}
