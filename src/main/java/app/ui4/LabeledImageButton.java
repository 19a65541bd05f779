/*
 * Image button that, when its style has both an icon and a label, overlays a group holding the
 * icon with the label centred on it. Only the up and down images reach the parent style; its other
 * drawables stay null.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class LabeledImageButton extends ImageButton {

    public LabeledImageButton(LabeledImageButtonStyle style) {
        super(style);
        if (style.label != null && style.icon != null) {
            Group grp = new Group();
            Image img = new Image(style.icon);
            grp.addActor(img);
            grp.addActor(style.label);
            // Button size is read right after the parent constructor. The group sits one icon
            // width left of the horizontal centre, at half height.
            grp.setPosition(getWidth() * 0.5f - img.getWidth(), getHeight() * 0.5f);
            // Centres the label over the icon within the group, then lifts it by 2 units.
            style.label.setPosition((img.getWidth() - style.label.getPrefWidth()) * 0.5f, (img.getHeight() - style.label.getPrefHeight()) * 0.5f + 2f);
            addActor(grp);
        }
    }

    public static class LabeledImageButtonStyle extends ImageButton.ImageButtonStyle {
        public final Drawable icon;
        public final Label label;

        public LabeledImageButtonStyle(Drawable icon, Drawable imageUp, Drawable imageDown, Label label) {
            super(null, null, null, imageUp, imageDown, null);
            this.icon = icon;
            this.label = label;
        }
    }
}
