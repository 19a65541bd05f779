package math.random

import math.Vector2F
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

/** Generator of random radius-angle in polar coordinates */
class PolarRandomizer(private val random: Random) {

    private var minAngle = 0.0
    private var maxAngle: Double? = null
    private var minRadius = 0f
    private var maxRadius: Float? = null

    /**
     * With no upper bound the angle stays at minAngle; otherwise it is uniform from minAngle up
     * to, but not including, maxAngle.
     */
    fun randomAngle(): Double = maxAngle?.let { max -> minAngle + (max - minAngle) * random.nextDouble() } ?: minAngle

    /**
     * Same rule for the radius: null maxRadius fixes it at minRadius, otherwise it is drawn from
     * [minRadius, maxRadius).
     */
    fun randomRadius(): Float = maxRadius?.let { max -> minRadius + (max - minRadius) * random.nextFloat() } ?: minRadius

    fun nextPoint(): Vector2F {
        val r = randomRadius()
        val a = randomAngle()
        // Polar to Cartesian: r = 2 and a = PI/2 give roughly (0, 2).
        return Vector2F(x = r * cos(a).toFloat(), y = r * sin(a).toFloat())
    }

    /**
     * Set upper angle bound in radians
     * null means the angle always equals the lower bound
     */
    fun setMaxAngle(max: Double?) {
        maxAngle = max
    }

    /**
     * Set upper radius bound
     * negative values are replaced with 0
     */
    fun setMaxRadius(value: Float?) {
        maxRadius = if (value != null && value < 0) 0f else value
    }

    /**
     * Set lower angle bound in radians
     */
    fun setMinAngle(min: Double) {
        minAngle = min
    }

    /**
     * Set lower radius bound
     * negative values are replaced with 0
     */
    fun setMinRadius(value: Float) {
        minRadius = if (value < 0) 0f else value
    }

}
