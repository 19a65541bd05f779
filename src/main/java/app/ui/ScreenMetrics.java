package app.ui;

import com.badlogic.gdx.Gdx;

/**
 * The device screen against the 1136 x 640 virtual screen of the game.
 */
public final class ScreenMetrics {

    private static final float VIRTUAL_WIDTH = 1136f;

    private ScreenMetrics() {
    }

    /**
     * Screen pixels per virtual unit across the width.
     */
    public static float getScale() {
        return Gdx.graphics.getWidth() / VIRTUAL_WIDTH;
    }

    /**
     * The larger side inset of the display cutout, in virtual units (0 without a cutout).
     */
    public static float getSafeInset() {
        int inset = Math.max(Gdx.graphics.getSafeInsetLeft(), Gdx.graphics.getSafeInsetRight());
        return inset / getScale();
    }
}
