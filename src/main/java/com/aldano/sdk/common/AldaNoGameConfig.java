/*
 * Options the game sets before init; init copies the orientation into the SDK settings.
 */
package com.aldano.sdk.common;

/**
 * The game's init options.
 */
public class AldaNoGameConfig {
    /**
     * Static, so it applies to every config object and lasts across init calls.
     */
    private static boolean adOpen;
    private int orientation;
    private boolean cpSurePrivate;

    public static void setAdOpen(boolean open) {
        adOpen = open;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCpSurePrivate(boolean cpSurePrivate) {
        this.cpSurePrivate = cpSurePrivate;
    }
}
