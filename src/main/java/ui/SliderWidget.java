/*
 * Touches and drags go through moveTo, which turns the touch height into a stepped value, stores
 * it through the clamping setValue and, only when it changed, tells the bound item first and then
 * the value listener. Calling setValue directly tells no one. Draw reads the stored value to fill
 * the foreground and place the thumb.
 */
package ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import widgets2.DialogHelper;

/**
 * A vertical mixer fader with a value from 0 to 100: the background track, the foreground filled
 * up to the value and the thumb at the value. Dragging moves the value in steps of the given size;
 * each change goes to the bound item and to the value listener.
 */
public class SliderWidget extends Widget {

    public static final int MAX_VALUE = 100;

    public static class Style {
        public Drawable background;
        public Drawable foreground;
        public Drawable thumb;

        public Style(Drawable background, Drawable foreground, Drawable thumb) {
            this.background = background;
            this.foreground = foreground;
            this.thumb = thumb;
        }
    }

    private final float stepSize;
    private final Style style;
    private int value;
    private String caption = "";
    private DialogHelper.Callback item;
    private DialogHelper.Callback onValue;

    public SliderWidget(float stepSize, Style style) {
        this.stepSize = stepSize;
        this.style = style;
        // The size is read from the style's background and thumb here, so both must be set before
        // the widget is built.
        setSize(getPrefWidth(), getPrefHeight());
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                moveTo(y);
                // Returning true claims the touch, so this listener also gets the drags that
                // follow.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                moveTo(y);
            }
        });
    }

    private void moveTo(float y) {
        float thumbHeight = style.thumb.getMinHeight();
        // The thumb's centre moves over the height minus one thumb. With height 200 and thumb 40,
        // y 100 gives (100 - 20) / 160 = 0.5, so the value is 50.
        float track = getHeight() - thumbHeight;
        float percent = track <= 0 ? 0 : MathUtils.clamp((y - thumbHeight / 2) / track, 0f, 1f);
        // Rounds to the nearest step: with step 3, 50 becomes 17 * 3 = 51. With step 6, the top
        // gives 102, which setValue clamps to 100.
        int next = Math.round(Math.round(percent * MAX_VALUE / stepSize) * stepSize);
        if (next != value) {
            setValue(next);
            if (item != null) item.onChanged(value);
            if (onValue != null) onValue.onChanged(value);
        }
    }

    /**
     * Clamps to 0..100 and notifies no one.
     */
    public void setValue(int value) {
        this.value = MathUtils.clamp(value, 0, MAX_VALUE);
    }

    public int getValue() {
        return value;
    }

    public void setItem(DialogHelper.Callback item) {
        this.item = item;
    }

    public void setOnValue(DialogHelper.Callback onValue) {
        this.onValue = onValue;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * The caption is returned here but draw never draws it.
     */
    public CharSequence getText() {
        return caption;
    }

    @Override
    public float getPrefWidth() {
        // The wider of the track and the thumb, so the centred thumb fits.
        return Math.max(style.background.getMinWidth(), style.thumb.getMinWidth());
    }

    @Override
    public float getPrefHeight() {
        return style.background.getMinHeight();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        float x = getX(), y = getY(), width = getWidth(), height = getHeight();
        float percent = value / (float) MAX_VALUE;
        float trackWidth = style.background.getMinWidth();
        float trackX = x + (width - trackWidth) / 2;
        style.background.draw(batch, trackX, y, trackWidth, height);
        style.foreground.draw(batch, trackX, y, trackWidth, height * percent);
        float thumbWidth = style.thumb.getMinWidth();
        float thumbHeight = style.thumb.getMinHeight();
        // The thumb's bottom moves over the height minus the thumb's height, so at 100 its top
        // meets the widget's top. The foreground is filled up to height * percent.
        style.thumb.draw(batch, x + (width - thumbWidth) / 2, y + (height - thumbHeight) * percent,
                thumbWidth, thumbHeight);
    }
}
