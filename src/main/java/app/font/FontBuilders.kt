/*
 * Extension functions that turn the receiver string's characters into a FontLoader built with
 * linear texture filtering and a given size, with an optional font type.
 */
@file:JvmName("FontBuilders")

package app.font

import assets.fonts.FontLoader
import com.badlogic.gdx.graphics.Texture

fun String.buildFont(fontName: String, fontsDir: String, size: Int): FontLoader = FontLoader.create(fontName, fontsDir)
    .parameterBuilder()
    .addCharacters(this, true)
    .setFilter(Texture.TextureFilter.Linear)
    .setSize(size)
    .build()

/**
 * Same chain as buildFont, except setFontType is applied to the FontLoader before parameterBuilder
 * is opened.
 */
fun String.buildFontOfType(fontName: String, fontType: FontLoader.FontType, fontDir: String, size: Int): FontLoader = FontLoader.create(fontName, fontDir)
    .setFontType(fontType)
    .parameterBuilder()
    .addCharacters(this, true)
    .setFilter(Texture.TextureFilter.Linear)
    .setSize(size)
    .build()
