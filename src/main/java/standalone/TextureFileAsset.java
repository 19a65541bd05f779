package standalone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import app.assets.Asset;

/**
 * A texture read straight from an internal file on load (not through the AssetManager); released
 * by disposing it.
 */
public class TextureFileAsset extends Asset<Texture> {

    private Texture texture;

    public TextureFileAsset(String fileName) {
        super(fileName, Texture.class);
    }

    @Override
    public void load() {
        if (texture == null) {
            texture = new Texture(Gdx.files.internal(fileName));
        }
        super.load();
    }

    @Override
    public void applyFilter() {
        if (texture != null) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    @Override
    public void release() {
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
        unload();
    }

    public Texture getAsset() {
        return texture;
    }
}
