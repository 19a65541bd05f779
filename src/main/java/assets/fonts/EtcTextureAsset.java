package assets.fonts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ETC1TextureData;

import standalone.TextureFileAsset;

/**
 * A texture stored as an ETC1 file in the internal files (full-screen backgrounds).
 */
public class EtcTextureAsset extends TextureFileAsset {

    public EtcTextureAsset(String fileName) {
        super(fileName);
    }

    @Override
    protected Texture createTexture() {
        return new Texture(new ETC1TextureData(Gdx.files.internal(fileName), false));
    }
}
