/*
 * Fixes ManagedAsset's type to Sound, so the manager loads and returns the file as a Sound.
 */
package app.assets2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

public class SoundAsset extends ManagedAsset<Sound> {

    public SoundAsset(AssetManager assetManager, String fileName) {
        super(assetManager, fileName, Sound.class);
    }


}
