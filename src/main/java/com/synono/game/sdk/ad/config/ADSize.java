package com.synono.game.sdk.ad.config;

import android.app.Activity;

/**
 * Position and size of an ad slot inside the Activity's content view, all in px.
 * x/y are the slot's left/top margins; width/height its size.
 */
public class ADSize {

    private final float x;
    private final float y;
    private final int width;
    private final int height;

    /**
     * The values are taken as given (px); the Activity is only the slot's owner and is not kept.
     */
    public ADSize(Activity activity, int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
