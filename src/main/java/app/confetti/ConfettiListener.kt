package app.confetti

import particles.NavDestination
import nl.dionsegijn.konfetti.KonfettiView

/**
 * Receives each system added to or removed from a view, with the active count.
 */
interface ConfettiListener {
  fun onSystemAdded(view: KonfettiView, system: NavDestination, activeSystems: Int)
  fun onSystemRemoved(view: KonfettiView, system: NavDestination, activeSystems: Int)
}
