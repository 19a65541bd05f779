package math

/** A point (or offset) in the plane. */
data class Vector2F(val x: Float, val y: Float)
