/*
 * A scene2d Group that stacks optional image layers over a background, all built once from a
 * Config. The background and an optional badge live in an inner contentGroup. The hidden, top,
 * bottom and animated layers are added to the group itself after contentGroup, so they are drawn
 * over it in that order. Width and height are taken from the background image, and each layer is
 * placed against that size as it is added.
 */
package widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class LayeredImageGroup extends Group {

    private Image mainImage;
    private Image hiddenImage;
    private Image topImage;
    private Image bottomImage;

    private FrameAnimatedImage animatedImage;
    private Image badgeImage;

    private Vector2 offset;

    private Group contentGroup = new Group();

    public LayeredImageGroup(Config config) {
        Drawable background = config.background;

        setMainImage(new Image(background));
        // contentGroup is added first, so every later direct child is drawn above it.
        addActor(contentGroup);

        // Sized to the background, matching the size the group reports.
        contentGroup.setHeight(mainImage.getHeight());
        contentGroup.setWidth(mainImage.getWidth());

        Drawable hidden = config.hiddenImage;
        if (hidden != null) {
            setHiddenImage(new Image(hidden));
        }
        Drawable topImage = config.topImage;
        if (topImage != null) {
            setTopImage(new Image(topImage));
        }
        Drawable bottomImage = config.bottomImage;
        if (bottomImage != null) {
            setBottomImage(new Image(bottomImage));
        }

        Drawable[] frames = config.frames;
        if (frames != null) {
            // The animation always runs at 0.02 s per frame.
            setAnimatedImage(new FrameAnimatedImage(frames, 0.02f));
        }
        Drawable badge = config.badgeImage;
        if (badge != null) {
            // badgeColor must be non-null whenever badgeImage is set, because setBadge writes its
            // alpha.
            setBadge(new Image(badge), config.badgeColor);
        }
        offset = new Vector2(0, 0);
    }

    private void setBadge(Image im, Color color) {
        contentGroup.removeActor(badgeImage);
        badgeImage = im;
        // Alpha is written into the Config's own Color object before being applied, so the badge
        // draws at 70% opacity.
        color.a = 0.7f;
        badgeImage.setColor(color);
        badgeImage.setOrigin(Align.center);
        // With the centred origin, the 0.6 scale shrinks the badge about its middle.
        badgeImage.setScale(0.6f);
        contentGroup.addActor(badgeImage);
    }

    private void setMainImage(Image image) {
        contentGroup.removeActor(mainImage);
        mainImage = image;
        contentGroup.addActor(image);
    }

    private void setHiddenImage(Image image) {
        addActor(image);
        // Aligns the layer's top edge with the background's: a background 100 high and an image 40
        // high give y = 60.
        image.setY(getHeight() - image.getHeight());
        // Starts invisible; callers reveal it through getHiddenImage.
        image.setVisible(false);
        hiddenImage = image;
    }

    private void setBottomImage(Image image) {
        addActor(image);
        image.setY(getHeight() - image.getHeight());
        bottomImage = image;
    }

    private void setAnimatedImage(FrameAnimatedImage animatedImage) {
        addActor(animatedImage);
        // Centres horizontally and leaves y at 0: a background 100 wide and an animation 60 wide
        // give x = 20.
        animatedImage.setX((getWidth() - animatedImage.getWidth()) * .5f);
        this.animatedImage = animatedImage;
    }

    private void setTopImage(Image image) {
        addActor(image);
        image.setY(getHeight() - image.getHeight());
        topImage = image;
    }

    /**
     * Inputs are doubled, so (10, 5) places the badge at (20, 10), and z orders it among
     * contentGroup's children. Does nothing when there is no badge.
     */
    public void setBadgePosition(int x, int y, int z) {
        if (badgeImage != null) {
            badgeImage.setX(x * 2f);
            badgeImage.setY(y * 2f);
            badgeImage.setZIndex(z);
        }
    }

    /**
     * Writes into the existing vector, so a Vector2 already obtained from getOffset sees the
     * change.
     */
    public void setOffset(float x, float y) {
        this.offset.x = x;
        this.offset.y = y;
    }

    public Image getBadge() {
        return badgeImage;
    }

    public Group getContentGroup() {
        return contentGroup;
    }

    @Override
    public float getHeight() {
        return mainImage.getHeight();
    }

    @Override
    public float getWidth() {
        return mainImage.getWidth();
    }

    public Image getMainImage() {
        return mainImage;
    }

    public Image getHiddenImage() {
        return hiddenImage;
    }

    public FrameAnimatedImage getAnimatedImage() {
        return animatedImage;
    }


    public Vector2 getOffset() {
        return offset;
    }

    /**
     * Plain holder of drawables; background is the only layer always built, and a null optional
     * field skips its layer.
     */
    public static class Config {

        public Drawable background;
        public Drawable hiddenImage;
        public Drawable topImage;
        public Drawable bottomImage;

        public Drawable[] frames;

        public Drawable badgeImage;

        public Color badgeColor;
    }

    public Image getTopImage() {
        return topImage;
    }
}
