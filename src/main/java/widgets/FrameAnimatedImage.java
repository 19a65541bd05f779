/*
 * An Image that swaps its drawable according to elapsed time, stepping through the given frames
 * and then back in reverse, one frame per frameDuration seconds. act advances the clock and picks
 * the frame, and reset replays the sequence from the start.
 */
package widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class FrameAnimatedImage extends Image {

    private float elapsed;
    private Drawable[] frames;

    private float frameDuration;

    public FrameAnimatedImage(Drawable[] sourceFrames, float frameDuration) {
        Drawable[] frames = new Drawable[sourceFrames.length * 2];
        Drawable[] drawables = sourceFrames;

        int length = drawables.length;
        int end = length * 2;

        // Mirror the frames so the animation plays forward and then back.
        for (int i = 0; i < length; i++) {
            frames[i] = sourceFrames[i];
            // For sources a, b, c the array becomes a, b, c, c, b, a, so the last source frame
            // fills two slots.
            frames[end - i - 1] = sourceFrames[i];
        }

        // An empty source array fails here because frames[0] does not exist; the widget's size
        // comes from this first frame.
        setDrawable(frames[0]);
        setScaling(Scaling.stretch);
        setAlign(Align.center);
        setSize(getPrefWidth(), getPrefHeight());
        this.frames = frames;
        this.frameDuration = frameDuration;
    }

    private Drawable frameAt(float time) {
        // Truncating and then clamping plays the sequence once and holds the final frame: with
        // duration 0.02 and six frames, elapsed 0.05 gives index 2, and elapsed 0.2 gives 10,
        // clamped to 5.
        int index = (int) (time / frameDuration);
        index = Math.min(frames.length - 1, index);
        return frames[index];
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed += delta;
        setDrawable(frameAt(elapsed));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public void reset() {
        // Only the clock is rewound; the shown drawable changes on the next act.
        elapsed = 0;
    }
}
