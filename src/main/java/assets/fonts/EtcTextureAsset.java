package assets.fonts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ETC1TextureData;

import app.assets.Asset;

/**
 * A texture stored as an ETC1 file in the internal files (full-screen backgrounds).
 */
public class EtcTextureAsset extends Asset<Texture> {

    private Texture texture;

    public EtcTextureAsset(String fileName) {
        super(fileName, Texture.class);
    }

    @Override
    public void load() {
        if (texture == null) {
            texture = new Texture(new ETC1TextureData(Gdx.files.internal(fileName), false));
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
