package standalone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import app.assets.Asset;

/**
 * A texture read straight from an internal file on load (not through the AssetManager); released
 * by disposing it. The base of the other textures made on load (ETC1 files, drawn shapes).
 */
public class TextureFileAsset extends Asset<Texture> {

    private Texture texture;

    public TextureFileAsset(String fileName) {
        super(fileName, Texture.class);
    }

    @Override
    public void load() {
        if (texture == null) {
            texture = createTexture();
        }
        super.load();
    }

    /** Makes the texture on load; subclasses that make it another way override this. */
    protected Texture createTexture() {
        return new Texture(Gdx.files.internal(fileName));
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
