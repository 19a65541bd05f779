package app.carousel;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * An interactive item within a {@link Carousel}, supports animation, scaling, visibility,
 * and selection highlighting, dynamic appearance updates based on proximity to the carousel center,
 * and interactive gestures (tap for selection).
 */
public class CarouselItem extends Group {
    /** Reference to the parent carousel. */
    private Carousel carousel;
    /** Original X position before dynamic transformations. */
    float baseX;
    /** Distance from center used to compute appearance transformations. */
    float distanceFromCenter;
    /** Index of the item in the carousel sequence. */
    private int index;
    /** Indicates whether this item is selected. */
    private boolean selected;

    public CarouselItem(TextureRegion face, Carousel carousel) {
        // The region size becomes the item size.
        this(face.getRegionWidth(), face.getRegionHeight(), carousel);
        addActor(new Image(face));
    }

    /**
     * Creates a carousel item with specified carousel.
     *
     * @param carousel parent carousel
     */
    public CarouselItem(float width, float height, Carousel carousel) {
        this.carousel = carousel;
        setSize(width, height);
        setOrigin(Align.left);
        Gestures.attachGestures(this, carousel);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * Updates the visual appearance of the item, scaling and visibility
     * based on proximity to the carousel's visible center.
     *
     * @param delta time elapsed since last frame in seconds
     */
    void updateAppearance(float delta) {
        float parentX = getParent().getX();
        // Item center relative to the carousel center, taken from baseX rather than the current x.
        // Requires the item to sit in content inside the carousel. Example: baseX 216, content x
        // 152, width 400, carousel width 1136 gives 0.
        float x = baseX + parentX - getParent().getParent().getWidth() / 2 + getWidth() / 2;
        int direction = x >= 0 ? 1 : -1;
        distanceFromCenter = Math.abs(x);

        // At exactly zero distance the item takes full scale at baseX.
        if (distanceFromCenter != 0) {
            float ratio = distanceFromCenter / getWidth();
            // Scale falls linearly with distance measured in item widths, floored at 0. Example:
            // falloff 0.1, distance 800, width 400 gives 0.8. Items below the visible scale are
            // hidden.
            float scaleFactor = Math.max(0, 1 - carousel.getScaleFalloff() * ratio);
            setScale(scaleFactor);
            setVisible(scaleFactor >= carousel.getVisibleScale());
            ratio = distanceFromCenter / (carousel.getSlideFactor() * 100);
            // Pulls the item toward the center by (distance / (slideFactor * 100))^2. Example:
            // slideFactor 0.8, distance 800 gives 10^2 = 100 px.
            setX(baseX - ratio * ratio * direction);
        } else {
            setScale(1);
            setVisible(1 >= carousel.getVisibleScale());
            setX(baseX);
        }

        // Scales about the edge facing the center.
        if (direction > 0) {
            setOrigin(Align.left);
        } else {
            setOrigin(Align.right);
        }

        super.act(delta);
    }

    /**
     * Gets the index of the item within the carousel.
     *
     * @return item index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Checks whether this item is currently selected.
     *
     * @return {@code true} if selected, {@code false} otherwise
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets the index of the item within the carousel.
     *
     * @param index new index of the item
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Sets whether this item is selected.
     *
     * @param selected {@code true} if selected, {@code false} otherwise
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Sets the base X position of the item before transformations.
     *
     * @param baseX new base X position
     */
    void setBaseX(float baseX) {
        this.baseX = baseX;
    }
}
