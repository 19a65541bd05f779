package app.util

import com.badlogic.gdx.Application
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.utils.Array

/** This is a HashMap implementation for [com.badlogic.gdx.Application] -
 * [Array] of Texture pairs. It is a replacement for the private Map field
 * `managedTextures` in Texture class.
 */
internal class ManagedTextureMap
    : HashMap<Application, Array<Texture>>() {

    /** @return the textures of [key], or an empty [Array] if the map has none. */
    override operator fun get(key: Application): Array<Texture> = super.get(key) ?: Array(0)
}
