/*
 * Declares four lifecycle callbacks that take no arguments and return nothing.
 */
package app.game

interface LifecycleListener2 {
  fun create()
  fun resume()
  fun pause()
  fun dispose()
}
