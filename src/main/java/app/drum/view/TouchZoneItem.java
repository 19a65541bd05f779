/*
 * A toggle item whose picture is a set of named images, moved and shown per frame, that animates
 * between an "off" and an "on" layout. AtlasFrameSource parses a JSON key into the images plus
 * per-frame lists of FramePoints. The constructor adds all images hidden, then shows the last
 * frame of the list that matches the initial state. activate and deactivate choose the frame list
 * and reset FrameTimer. While active, draw hides everything and lays out the current frame before
 * drawing. Toggling also stores the new state through the settings listener and flushes it.
 */
package app.drum.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Locale;

import app.controls.GameSettings;

import analytics.Analyst;

public class TouchZoneItem extends VersionItemView {

    private AtlasFrameSource source;
    private FrameTimer timer;

    /**
     * While true, draw re-lays the images from the timer on every frame. It stays true after the
     * last frame is reached, so the final frame keeps being applied.
     */
    private boolean active;

    public TouchZoneItem(ItemStyle style, AtlasFrameSource source, boolean on, Analyst analytics) {
        super(style, on, analytics);

        FrameTimer timer = new FrameTimer(0.08f);
        Array<Image> images = AtlasFrameSource.getImages(source);

        for (int i = 0; i < images.size; i++) {
            Image image = images.get(i);
            addActor(image);
            image.setVisible(false);
        }

        Array<Array<FramePoint>> frameSource = on
                ? AtlasFrameSource.getOnFrames(source)
                : AtlasFrameSource.getOffFrames(source);

        timer.frameCount = frameSource.size;

        // Shows the end pose at once; an empty frame list makes lastFrame -1, and get then fails.
        Array<FramePoint> last = frameSource.get(timer.lastFrame());

        for (int i = 0; i < last.size; i++) {
            FramePoint point = last.get(i);
            // findActor returns the first child with that name, so each FramePoint name must match
            // an Image added above.
            Image image = findActor(point.name);
            image.setVisible(true);
            image.setPosition(point.x, point.y);
        }

        this.source = source;
        this.timer = timer;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            Array<Image> images = AtlasFrameSource.getImages(source);

            for (int i = 0; i < images.size; i++) {
                Image image = images.get(i);
                image.setVisible(false);
            }

            Array<Array<FramePoint>> frameSource = timer.forward
                    ? AtlasFrameSource.getOnFrames(source)
                    : AtlasFrameSource.getOffFrames(source);

            // currentFrame adds this frame's delta time to elapsed, so it must run once per draw
            // or the animation speeds up.
            Array<FramePoint> frames = frameSource.get(timer.currentFrame());

            for (int i = 0; i < frames.size; i++) {
                FramePoint point = frames.get(i);
                Image image = findActor(point.name);
                image.setVisible(true);
                image.setPosition(point.x, point.y);
            }
        }
        super.draw(batch, parentAlpha);
    }

    @Override
    public void deactivate() {
        timer.forward = false;
        timer.frameCount = AtlasFrameSource.getOffFrames(source).size;
        super.deactivate();
        // super.deactivate untoggles and calls onDeactivated, which clears active. Calling
        // onActivated afterwards sets active again and resets elapsed, so the off frames play from
        // the start.
        onActivated();
    }

    @Override
    public void activate() {
        timer.forward = true;
        timer.frameCount = AtlasFrameSource.getOnFrames(source).size;
        super.activate();
    }

    @Override
    public void setEnabled(boolean on) {
        // Checked before touching the images so an unchanged state leaves their alpha alone; super
        // repeats the check and updates on.
        if (on == isOn()) {
            return;
        }

        Touchable touchable = on ? Touchable.enabled : Touchable.disabled;
        float alpha = on ? 1.0f : 0.5f;

        Array<Image> images = AtlasFrameSource.getImages(source);
        for (int i = 0; i < images.size; i++) {
            Image image = images.get(i);
            // Only the images visible at this moment get the new touchability and alpha, for
            // example 0.5 when disabling.
            if (image.isVisible()) {
                image.setTouchable(touchable);
                image.getColor().a = alpha;
            }
        }

        super.setEnabled(on);
    }

    @Override
    protected void onActivated() {
        active = true;
        timer.elapsed = 0f;
    }

    @Override
    protected void onToggled(boolean toggled) {
        GameSettings listener = getListener();
        analytics.logEvent(toggled
                        ? "settings_touchzone_on"
                        : "settings_touchzone_off"
        );
        if (listener != null) {
            listener.setProVersion(toggled);
            // Unlike the stick item, this writes the stored settings at once.
            listener.flush();
        }
    }

    @Override
    protected void onDeactivated() {
        active = false;
    }

    /**
     * A wall-clock frame counter: each currentFrame call grows elapsed by the render delta and
     * maps it to a frame index. frameCount must be set before use, because the one-argument
     * constructor leaves it at 0.
     */
    static class FrameTimer {

        float frameDuration;
        boolean forward;

        int frameCount;
        float elapsed;

        FrameTimer(float frameDuration) {
            this(frameDuration, 0);
        }

        FrameTimer(float frameDuration, int frameCount) {
            this.frameDuration = frameDuration;
            this.frameCount = frameCount;
            this.elapsed = 0f;
        }

        int currentFrame() {
            // With a duration of 0.08 and elapsed at 0.2, frame is 2; with 3 frames the index then
            // stays at 2.
            int frame = (int) ((elapsed += Gdx.graphics.getDeltaTime()) / frameDuration);
            return Math.min(frameCount - 1, frame);
        }

        int lastFrame() {
            return frameCount - 1;
        }

    }

    public static class AtlasFrameSource extends TextureSource {

        private Array<Image> images;
        private Array<Array<FramePoint>> onFrames, offFrames;
        private Array<TextureRegion> onRegions, offRegions;

        public AtlasFrameSource(TextureAtlas atlas, String key) {
            super(key);
            // The key is JSON with arrays under "on" and "off". Each array element is one frame:
            // an object whose members are named after images and hold [x, y].
            JsonValue value = new JsonReader().parse(key);

            images = new Array<Image>();
            onFrames = new Array<Array<FramePoint>>();
            offFrames = new Array<Array<FramePoint>>();
            // Both calls append to the same images list, so it holds the Images for both
            // sequences.
            onRegions = loadFrames(atlas, value.get("on"), images, onFrames);
            offRegions = loadFrames(atlas, value.get("off"), images, offFrames);
        }

        private Array<TextureRegion> loadFrames(TextureAtlas atlas, JsonValue json,
                                                Array<Image> images, Array<Array<FramePoint>> frames) {

            Array<TextureRegion> regions = new Array<TextureRegion>();

            for (int i = 0; i < json.size; i++) {
                Array<FramePoint> frame = new Array<FramePoint>();

                JsonValue layout = json.get(i);

                for (int j = 0; j < layout.size; j++) {
                    JsonValue imgValue = layout.get(j);
                    String imgName = imgValue.name;

                    // Names matching "empty" in any case get a blank Image for each occurrence and
                    // no atlas lookup; other names load the region "anim_pro_" + name.
                    if (!AtlasFrameSource.EMPTY_NAME.equalsIgnoreCase(imgName)) {
                        TextureAtlas.AtlasRegion region = atlas.findRegion(
                                String.format(Locale.ENGLISH, AtlasFrameSource.DRUM_PRO_FORMAT, imgName));

                        // The identity check covers only this call's regions. A region repeated
                        // within one sequence gets one Image, while a region used in both "on" and
                        // "off" gets an Image in each call.
                        if (!regions.contains(region, false)) {
                            regions.add(region);

                            Image image = new Image(region);
                            image.setName(imgName);

                            images.add(image);
                        }
                    } else {
                        Image image = new Image();
                        image.setName(imgName);

                        images.add(image);
                    }

                    // Every entry, blank or not, becomes a FramePoint; draw finds its Image by
                    // this name and moves it to (x, y).
                    FramePoint point = new FramePoint();
                    point.name = imgName;
                    point.x = imgValue.getInt(0);
                    point.y = imgValue.getInt(1);

                    frame.add(point);
                }

                frames.add(frame);
            }

            return regions;
        }

        @Override
        public Array<TextureRegion> getRegions(String key) {
            if ("on".equals(key)) {
                return onRegions;
            } else if ("off".equals(key)) {
                return offRegions;
            }

            // Only "on" and "off" are valid, and the returned lists hold no blank entries.
            throw new IllegalArgumentException("Available keys are:: on, off");
        }

        /**
         * Package-level access lets the outer class read the private lists of a given source.
         */
        static Array<Image> getImages(AtlasFrameSource source) {
            return source.images;
        }

        static Array<Array<FramePoint>> getOffFrames(AtlasFrameSource source) {
            return source.offFrames;
        }

        static Array<Array<FramePoint>> getOnFrames(AtlasFrameSource source) {
            return source.onFrames;
        }

        private static final String DRUM_PRO_FORMAT = "anim_pro_%s";
        private static final String EMPTY_NAME = "empty";

    }

    /**
     * Placement of one named Image within one frame, in the item's own coordinates.
     */
    public static class FramePoint {

        public String name;
        public int x, y;

    }

}
