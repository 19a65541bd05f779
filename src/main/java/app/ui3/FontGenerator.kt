/*
 * Builds bitmap fonts that hold only the characters of the given text, with linear filtering at a
 * chosen size; the list versions merge their strings first and drop spaces.
 */
package app.ui3

import assets.fonts.FontLoader
import com.badlogic.gdx.graphics.Texture

fun String.generateFont(
    fontName: String,
    fontsDir: String,
    fontSize: Int
) =
    FontLoader.create(fontName, fontsDir)
        .parameterBuilder()
        .addCharacters(this, true)
        .setFilter(Texture.TextureFilter.Linear)
        .setSize(fontSize)
        .build()

fun List<String>.generateFont(
    fontName: String,
    fontsDir: String,
    fontSize: Int
) = uniqueLetters().replace(" ", "").generateFont(fontName, fontsDir, fontSize)

fun String.loadFont(fontName: String, fontsDir: String, fontSize: Int) =
    generateFont(fontName, fontsDir, fontSize).apply {
        generateFont()
        applyTextureFilter()
    }

fun List<String>.loadFont(fontName: String, fontsDir: String, fontSize: Int) =
    generateFont(fontName, fontsDir, fontSize).apply {
        generateFont()
        applyTextureFilter()
    }

/**
 * Joins all the strings and keeps each character once, in first-seen order, so ["ab", "bc"] gives
 * "abc"; an empty list makes reduce throw.
 */
fun List<String>.uniqueLetters() = reduce { a, b -> a + b }.toCharArray().toSet().fold("") { acc, char -> acc + char }
