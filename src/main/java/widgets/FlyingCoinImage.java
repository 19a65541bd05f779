/*
 * A libGDX Image for a coin that drops into place and can then glide to a stored target. animateIn
 * snaps the coin 5 units up with its height squashed to 0.8, then eases it back down to full scale
 * over half a second. It counts that same half second down in act, so the listener's onArrived
 * fires once as the landing ends. returnToTarget moves and rotates the coin toward target and
 * targetRotation, which must be set beforehand.
 */
package widgets;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Interpolation.ExpIn;
import com.badlogic.gdx.math.Interpolation.ExpOut;
import com.badlogic.gdx.math.Interpolation.Pow;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import animation.FlyingCoinListener;

public class FlyingCoinImage extends Image {

    private Vector2 target;
    private float targetRotation;

    private boolean animating;
    private float remainingTime;

    private FlyingCoinListener listener;

    public FlyingCoinImage(TextureRegion region) {
        super(region);
        // A centred origin makes scaleTo and rotateTo work around the middle of the coin; it uses
        // the size known at construction.
        setOriginX(getWidth() * 0.5f);
        setOriginY(getHeight() * 0.5f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (animating) {
            // Counted after super.act, so the arrival callback comes in the frame the actions
            // finish; at 60 fps the 0.5 s window lasts about 30 frames.
            remainingTime -= delta;
            if (remainingTime <= 0) {
                animating = false;
                FlyingCoinListener listener = this.listener;
                if (listener != null) {
                    listener.onArrived(this);
                }
            }
        }
    }

    public void animateIn(float xx, float yy, float angle) {
        // Dropping pending actions stops an earlier drop or return from fighting the new motion.
        clearActions();
        setPosition(xx, yy);
        setRotation(angle);

        final ExpIn mm = Interpolation.exp10In;
        final ExpOut mm2 = Interpolation.exp10Out;

        float height = 5.f;
        addAction(
                sequence(
                        parallel(scaleTo(1, 0.8f, 0, mm), moveTo(xx, yy + height, 0, mm)),
                        parallel(scaleTo(1, 1, 0.5f, mm2), moveTo(xx, yy, 0.5f, mm2))
                )
        );
        // Matches the 0.5 s second step, so onArrived lines up with the end of the motion.
        remainingTime = 0.5f;
        animating = true;
    }

    public void returnToTarget() {
        // Unlike animateIn, this neither clears actions nor sets animating, so no onArrived
        // follows; getTarget must be non-null here.
        float xx = getTarget().x;
        float yy = getTarget().y;
        final Pow mm = Interpolation.pow2;
        addAction(
                parallel(moveTo(xx, yy, 0.5f, mm), rotateTo(getTargetRotation(), 0.5f, mm))
        );
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public float getRemainingTime() {
        return remainingTime;
    }

    public Vector2 getTarget() {
        return target;
    }

    public float getTargetRotation() {
        return targetRotation;
    }

    public void setListener(FlyingCoinListener listener) {
        this.listener = listener;
    }

    public void setTarget(Vector2 target) {
        this.target = target;
    }

    public void setTargetRotation(float rotation) {
        this.targetRotation = rotation;
    }
}
