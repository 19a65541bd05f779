/*
 * Wraps an atlas region in a sprite so that scene2d widgets can draw it as a drawable.
 */
package app.ui3

import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable

fun TextureAtlas.AtlasRegion.spriteDrawable() = SpriteDrawable(TextureAtlas.AtlasSprite(this))
