package ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A Label that can draw its text through its own shader (for example a distance-field font
 * shader); the batch's shader is restored after the text is drawn.
 */
public class TextLabel extends Label {

    private ShaderProgram shader;

    public TextLabel(CharSequence text, Label.LabelStyle style) {
        super(text, style);
    }

    public ShaderProgram getShader() {
        return shader;
    }

    public void setShader(ShaderProgram shader) {
        this.shader = shader;
    }

    /**
     * Draws the text in the given font from now on; the style is changed in place, so labels
     * sharing it change too.
     */
    public void setFont(BitmapFont font) {
        Label.LabelStyle style = getStyle();
        style.font = font;
        setStyle(style);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (shader == null) {
            super.draw(batch, parentAlpha);
            return;
        }
        ShaderProgram previous = batch.getShader();
        batch.setShader(shader);
        super.draw(batch, parentAlpha);
        batch.setShader(previous);
    }

    /**
     * Label style for HUD texts: a font and its colour.
     */
    public static class HudLabelStyle extends Label.LabelStyle {

        public HudLabelStyle() {
        }

        public HudLabelStyle(BitmapFont font, Color fontColor) {
            super(font, fontColor);
        }
    }
}
