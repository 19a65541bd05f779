package assets.fonts;

import com.badlogic.gdx.math.Vector2;

import app.viewport.HorizontalAlignViewport;

/**
 * The screen's visible part of the 1136 x 640 virtual screen, read from its viewport: the
 * aspect scale (screen width over height) and the horizontal offsets the bar leaves on each side.
 */
public class Layout {

    private final HorizontalAlignViewport viewport;

    public Layout(HorizontalAlignViewport viewport) {
        this.viewport = viewport;
    }

    public float getScale() {
        return viewport.getScale();
    }

    public float getLeftOffset() {
        return viewport.getBarOffset();
    }

    public float getRightOffset() {
        return viewport.getBarOffset();
    }

    /**
     * The visible width: the world width less both offsets.
     */
    public float getWidth() {
        return viewport.getWorldWidth() - getLeftOffset() - getRightOffset();
    }

    /**
     * Turns a touch point in screen pixels into virtual-screen units, in place.
     */
    public Vector2 unproject(Vector2 screenPoint) {
        return viewport.unproject(screenPoint);
    }
}
