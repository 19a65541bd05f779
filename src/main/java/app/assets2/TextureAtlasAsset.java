/*
 * Manages a TextureAtlas through the AssetManager and forwards region lookups by name to the atlas
 * it holds.
 */
package app.assets2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class TextureAtlasAsset extends ManagedAsset<TextureAtlas> {
    public TextureAtlasAsset(AssetManager assetManager, String fileName) {
        super(assetManager, fileName, TextureAtlas.class);
    }

    /**
     * Each call fetches the atlas from the manager, so it must already be loaded; findRegion
     * returns null when no region has that name.
     */
    public TextureAtlas.AtlasRegion findRegion2(String regionName) {
        return getAsset().findRegion(regionName);
    }

    /**
     * Matches on both name and index, returning null when no region has both.
     */
    public TextureAtlas.AtlasRegion findIndexedRegion(String name, int index) {
        return getAsset().findRegion(name, index);
    }

    /**
     * Returns every region with this name in a new Array, empty when none match.
     */
    public Array<TextureAtlas.AtlasRegion> findRegions2(String name) {
        return getAsset().findRegions(name);
    }
}
