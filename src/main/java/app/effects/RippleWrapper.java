package app.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * Wraps an actor, sized with this group, and plays a ripple (the region, growing from the touch
 * point while it fades out) on every touch. The ripple is clipped to the group's bounds.
 */
public class RippleWrapper extends Group {

    private static final float RIPPLE_DURATION = 0.4f;

    private final Actor content;
    private final TextureRegion ripple;

    public RippleWrapper(Actor content, TextureRegion ripple) {
        this.content = content;
        this.ripple = ripple;
        setTouchable(Touchable.enabled);
        addActor(content);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                showRipple(x, y);
                return true;
            }
        });
    }

    public Actor getContent() {
        return content;
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        content.setSize(getWidth(), getHeight());
    }

    private void showRipple(float x, float y) {
        final Image image = new Image(ripple);
        // Large enough to cover the whole group from any touch point.
        float size = 2f * Math.max(getWidth(), getHeight());
        image.setSize(size, size);
        image.setOrigin(Align.center);
        image.setPosition(x, y, Align.center);
        image.setTouchable(Touchable.disabled);
        image.setScale(0f);
        addActor(image);
        image.addAction(Actions.sequence(
                Actions.parallel(Actions.scaleTo(1f, 1f, RIPPLE_DURATION), Actions.fadeOut(RIPPLE_DURATION)),
                Actions.removeActor()));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.flush();
        if (clipBegin()) {
            super.draw(batch, parentAlpha);
            batch.flush();
            clipEnd();
        }
    }
}
