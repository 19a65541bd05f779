/*
 * Base for emitters that invoke the callback once per emitted particle as update advances.
 */
package app.particles

abstract class Emitter {

    var callback: (() -> Unit)? = null

    abstract fun update(deltaTime: Float)

    abstract fun isFinished(): Boolean

}
