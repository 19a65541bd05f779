package assets.fonts

import app.assets.Asset

/**
 * An asset that builds itself (not through an AssetManager) from the file at filePath: generated
 * once, then read with get() until disposed. As an app.assets.Asset a screen loads it
 * (generateFont), filters it (applyTextureFilter) and releases it (dispose).
 */
abstract class ManagedAsset<T>(val filePath: String, type: Class<T>) : Asset<T>(filePath, type) {

    abstract fun generateFont()

    abstract fun applyTextureFilter()

    abstract fun dispose()

    abstract fun get(): T

    override fun load() = generateFont()

    override fun applyFilter() = applyTextureFilter()

    override fun unload() = dispose()

    override fun release() = dispose()
}
