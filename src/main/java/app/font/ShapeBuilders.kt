/*
 * Wraps a Circle or Rectangle and a colour in an anonymous ShapeAsset whose setName override
 * discards any name.
 */
@file:JvmName("ShapeBuilders")

package app.font

import assets.fonts.ShapeAsset
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.Circle
import com.badlogic.gdx.math.Rectangle

fun Circle.circleShape(color: Color) = object : ShapeAsset(this, color) {
    override fun setName(name: String) {}
}

fun Rectangle.rectangleShape(color: Color) = object : ShapeAsset(this, color) {
    override fun setName(name: String) {}
}
