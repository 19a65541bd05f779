/*
 * Builds a libGDX BitmapFont from a .fnt file and a separate page image on load, can switch its
 * texture to linear filtering, and disposes it on release. getAsset and getFont return the same
 * font, which is null before load and after release.
 */
package assets.fonts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import app.assets.Asset;

/**
 * A bitmap font read from its .fnt file and its page image, both in the internal files.
 */
public class BitmapFontAsset extends Asset<BitmapFont> {

    private final String imageFile;
    private BitmapFont font;

    public BitmapFontAsset(String fontFile, String imageFile) {
        super(fontFile, BitmapFont.class);
        this.imageFile = imageFile;
    }

    @Override
    public void load() {
        // The font is built only on the first load, so later calls reuse it; the base load still
        // runs on every call.
        if (font == null) {
            font = new BitmapFont(Gdx.files.internal(fileName), Gdx.files.internal(imageFile), false);
        }
        super.load();
    }

    @Override
    public void applyFilter() {
        // Filtering before load or after release does nothing.
        if (font != null) {
            font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    @Override
    public void release() {
        if (font != null) {
            font.dispose();
            font = null;
        }
        unload();
    }

    public BitmapFont getAsset() {
        return font;
    }

    public BitmapFont getFont() {
        return font;
    }
}
