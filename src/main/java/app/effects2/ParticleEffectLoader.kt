/*
 * An asset keyed by the effect file's path that fills a ParticleEffect from the effect file, with
 * images looked up under textureFile.
 */
package app.effects2

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import app.assets.Asset

class ParticleEffectLoader(
        private val effectFile: FileHandle, private val textureFile: FileHandle) : Asset<ParticleEffect>(effectFile.path(), ParticleEffect::class.java) {

    override fun load() {
        // The loaded flag makes repeated load calls do nothing.
        if (!loaded) {
            effect.load(effectFile, textureFile)
            loaded = true
        }
    }

    override fun unload() {}

    val effect = ParticleEffect()

    constructor(effectPath: String, texturePath: String): this(
            Gdx.files.internal(effectPath), Gdx.files.internal(texturePath))

}
