package app.assets;

/**
 * A file-backed resource of the given type. load and unload keep the loaded flag; subclasses do
 * the actual loading and may refine isLoaded. release is called when a user no longer needs the
 * asset, applyFilter once its data is in memory.
 */
public abstract class Asset<T> {

    protected final String fileName;
    protected final Class<T> type;
    protected boolean loaded;

    public Asset(String fileName, Class<T> type) {
        this.fileName = fileName;
        this.type = type;
    }

    public void load() {
        loaded = true;
    }

    public void unload() {
        loaded = false;
    }

    public void release() {
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Applies settings such as texture filters after loading; most assets have none.
     */
    public void applyFilter() {
    }

    public String getFileName() {
        return fileName;
    }

    public Class<T> getType() {
        return type;
    }
}
