/*
 * One TextureRegionDrawable lives as long as the image, and its region is swapped instead of
 * replacing the drawable. While playing, act adds each frame's delta to stateTime and shows the
 * matching frame.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * An image that runs through the frames of an animation (looping) between play and stop; stopped,
 * it shows the first frame.
 */
public class AnimatedImage extends Image {

    private final Animation<TextureRegion> animation;
    private final TextureRegionDrawable frame;
    private boolean playing;
    private float stateTime;

    public AnimatedImage(Animation<TextureRegion> animation) {
        this(animation, new TextureRegionDrawable(animation.getKeyFrame(0f)));
    }

    private AnimatedImage(Animation<TextureRegion> animation, TextureRegionDrawable frame) {
        super(frame);
        this.animation = animation;
        this.frame = frame;
        // The size is fixed from the first frame, so later frames of a different size are not
        // resized.
        setSize(getPrefWidth(), getPrefHeight());
    }

    public void play() {
        playing = true;
    }

    public void stop() {
        playing = false;
        // Zeroing stateTime makes the next play start again from the first frame.
        stateTime = 0f;
        frame.setRegion(animation.getKeyFrame(0f));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (playing) {
            stateTime += delta;
            // With looping on, time wraps around the animation's length: with 4 frames of 0.1
            // each, a stateTime of 0.45 shows frame 0 again.
            frame.setRegion(animation.getKeyFrame(stateTime, true));
        }
    }
}
