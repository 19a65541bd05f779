package assets.fonts

/**
 * An asset that builds itself (not through an AssetManager) from the file at filePath: generated
 * once, then read with get() until disposed.
 */
abstract class ManagedAsset<T>(val filePath: String, val type: Class<T>) {
    protected var loaded = false

    abstract fun generateFont()

    abstract fun applyTextureFilter()

    abstract fun dispose()

    abstract fun get(): T
}
