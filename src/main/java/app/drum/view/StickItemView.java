/*
 * A toggle item that shows two mirrored, animated sticks beside its icon while on.
 * StickFrameSource turns a JSON key into left and right frame lists, and the constructor builds
 * animations from them at 0.08 seconds per frame. The activate hook shows and plays both sticks,
 * and the deactivate hook hides and stops them. Toggling logs an analytics event and passes the
 * new state to the settings listener, if one is set.
 */
package app.drum.view;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Locale;

import app.controls.GameSettings;

import analytics.Analyst;
import app.ui.AnimatedImage;

public class StickItemView extends VersionItemView {

    private AnimatedImage leftStick, rightStick;

    public StickItemView(ItemStyle style, TextureSource source, boolean on, Analyst analytics) {
        super(style, on, analytics);

        Animation<TextureRegion> left = new Animation<TextureRegion>(0.08f, source.getRegions("left"));
        Animation<TextureRegion> right = new Animation<TextureRegion>(0.08f, source.getRegions("right"));

        leftStick = new AnimatedImage(left);
        rightStick = new AnimatedImage(right);

        // Each stick extends 40% of its width outside the icon. For width 100 the left one spans x
        // -40 to 60, and the flipped right one, placed at icon width + 40 and drawn leftward,
        // spans icon width - 60 to icon width + 40.
        leftStick.setPosition(-leftStick.getWidth() * 0.4f, 0f);
        leftStick.setVisible(on);

        rightStick.setScaleX(-1.0f);
        rightStick.setPosition(getIcon().getWidth() + rightStick.getWidth() * 0.4f, 0f);
        rightStick.setVisible(on);

        addActor(leftStick);
        addActor(rightStick);
    }

    @Override
    public void setEnabled(boolean on) {
        super.setEnabled(on);

        // Copies the icon alpha chosen by super.setEnabled, so the sticks match the icon even when
        // super returns early because the state did not change.
        float alpha = getIcon().getColor().a;

        leftStick.getColor().a = alpha;
        rightStick.getColor().a = alpha;
    }

    @Override
    protected void onActivated() {
        leftStick.setVisible(true);
        rightStick.setVisible(true);

        leftStick.play();
        rightStick.play();
    }

    @Override
    protected void onDeactivated() {
        leftStick.setVisible(false);
        rightStick.setVisible(false);

        leftStick.stop();
        rightStick.stop();
    }

    @Override
    protected void onToggled(boolean toggled) {
        GameSettings listener = getListener();
        analytics.logEvent(toggled
                        ? "settings_stick_on"
                        : "settings_stick_off"
        );
        // The listener is optional; without one only the analytics event is sent, and nothing is
        // flushed here.
        if (listener != null) {
            listener.setStickVersion(toggled);
        }
    }

    public static class StickFrameSource extends TextureSource {

        private Array<TextureRegion> left, right;

        public StickFrameSource(TextureAtlas atlas, String key) {
            super(key);
            // The key string itself is parsed as JSON and must hold integer arrays under both
            // "left" and "right"; a missing array reaches loadRegions as null.
            JsonValue value = new JsonReader().parse(key);

            left = loadRegions(atlas, value.get("left"));
            right = loadRegions(atlas, value.get("right"));
        }

        private Array<TextureRegion> loadRegions(TextureAtlas atlas, JsonValue value) {
            Array<TextureRegion> regions = new Array<TextureRegion>();

            for (int i = 0; i < value.size; i++) {
                // Each number n names the atlas region "anim_stick" + n, so [3, 4] gives
                // anim_stick3 then anim_stick4, and Locale.ENGLISH keeps the digits ASCII. A name
                // absent from the atlas adds null, since findRegion returns null.
                String frameName = String.format(Locale.ENGLISH, STICK_ANIM_NAME, value.getInt(i));
                regions.add(atlas.findRegion(frameName));
            }

            return regions;
        }

        @Override
        public Array<TextureRegion> getRegions(String key) {
            if ("left".equals(key)) {
                return left;
            } else if ("right".equals(key)) {
                return right;
            }

            // Only "left" and "right" are valid, and the StickItemView constructor asks for both.
            throw new IllegalArgumentException("Available keys are:: left, right");
        }

        private static final String STICK_ANIM_NAME = "anim_stick%d";

    }

}
