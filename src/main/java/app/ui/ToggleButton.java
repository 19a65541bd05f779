/*
 * Stacks the off and on images in one actor. setToggled shows one and hides the other, and
 * isToggled reads the on image's visibility.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

/**
 * An on/off switch drawn as one of two images.
 */
public class ToggleButton extends Stack {

    private final Image off;
    private final Image on;

    public ToggleButton(Image off, Image on) {
        super(off, on);
        this.off = off;
        this.on = on;
        setSize(getPrefWidth(), getPrefHeight());
        // Every new button starts off, with only the off image showing.
        setToggled(false);
    }

    public void setToggled(boolean toggled) {
        on.setVisible(toggled);
        off.setVisible(!toggled);
    }

    public boolean isToggled() {
        return on.isVisible();
    }
}
