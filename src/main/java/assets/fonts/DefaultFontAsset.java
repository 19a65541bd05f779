/*
 * Wraps the font made by BitmapFont's no-argument constructor. It is created on the first load and
 * disposed on release, and getFont is null outside that span.
 */
package assets.fonts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.assets.Asset;

/**
 * libGDX's built-in font (the one packed in the engine), for badges and small labels.
 */
public class DefaultFontAsset extends Asset<BitmapFont> {

    private BitmapFont font;

    public DefaultFontAsset() {
        super("com/badlogic/gdx/utils/lsans-15.fnt", BitmapFont.class);
    }

    @Override
    public void load() {
        if (font == null) {
            font = new BitmapFont();
        }
        super.load();
    }

    @Override
    public void release() {
        if (font != null) {
            font.dispose();
            font = null;
        }
        unload();
    }

    public BitmapFont getFont() {
        return font;
    }

    /**
     * Each call builds a new white style around the current font, which is null before load.
     */
    public Label.LabelStyle getLabelStyle() {
        return new Label.LabelStyle(font, Color.WHITE);
    }
}
