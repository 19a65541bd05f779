/*
 * Ties one file to a libGDX AssetManager, so that loading, unloading and lookup all go through the
 * manager by file name and type. isLoaded() asks the manager on each call and copies the answer
 * into the inherited loaded field. So load() only queues a file the manager lacks, unload() only
 * drops one it holds, and release() unloads unless keepLoaded is set.
 */
package app.assets2;

import com.badlogic.gdx.assets.AssetManager;
import app.assets.Asset;

public class ManagedAsset<T> extends Asset<T>{
    // When set, release() keeps the asset in the manager
    protected boolean keepLoaded;
    private final AssetManager assetManager;

    public ManagedAsset(AssetManager assetManager, String fileName, Class<T> type) {
        super(fileName, type);
        this.assetManager = assetManager;
    }

    @Override
    public void unload() {
        super.unload();
        if (isLoaded()) {
            assetManager.unload(fileName);
        }
    }

    @Override
    public void load() {
        super.load();
        if (!isLoaded()) {
            assetManager.load(fileName, type);
        }
    }

    @Override
    public void release() {
        super.release();
        if (!keepLoaded) {
            unload();
        }
    }

    /**
     * AssetManager.get throws unless the file has finished loading, and load() only queues it, so
     * the manager must be updated or finished first.
     */
    public T getAsset() {
        return assetManager.get(fileName, type);
    }

    public boolean isLoaded() {
        loaded = assetManager.isLoaded(fileName);
        return loaded;
    }
}
