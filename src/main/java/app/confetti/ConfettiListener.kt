/*
 * Receives callbacks when a confetti particle system is added to or removed from a view, together
 * with the count of systems still active.
 */
package app.confetti

import nl.dionsegijn.konfetti.ParticleSystem
import nl.dionsegijn.konfetti.KonfettiView

interface ConfettiListener {
  fun onSystemAdded(view: KonfettiView, system: ParticleSystem, activeSystems: Int)
  fun onSystemRemoved(view: KonfettiView, system: ParticleSystem, activeSystems: Int)
}
