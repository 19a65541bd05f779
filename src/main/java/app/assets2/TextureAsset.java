/*
 * Manages a Texture through the AssetManager and applies its filtering; both filters start as
 * Linear because magFilter is copied from minFilter.
 */
package app.assets2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

public class TextureAsset extends ManagedAsset<Texture> {
    private Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
    private Texture.TextureFilter magFilter = minFilter;



    public TextureAsset(AssetManager assetManager, String fileName) {
        super(assetManager, fileName, Texture.class);
    }

    @Override
    public void applyFilter() {
        // getAsset() needs the texture fully loaded, so call this only after the manager finishes
        // it.
        getAsset().setFilter(minFilter, magFilter);
    }
}
