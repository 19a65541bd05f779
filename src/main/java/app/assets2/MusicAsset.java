/*
 * Fixes ManagedAsset's type to Music, so the manager loads and returns the file as Music.
 */
package app.assets2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

public class MusicAsset extends ManagedAsset<Music> {
    public MusicAsset(AssetManager assetManager, String fileName) {
        super(assetManager, fileName, Music.class);
    }
}
