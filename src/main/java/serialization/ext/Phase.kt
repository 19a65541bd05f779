/*
 * Fixed set of lifecycle phase events, each a singleton subclass of Event.
 */
package serialization.ext

sealed class Phase: Event() {
	object Start : Phase()
	object Stop : Phase()
	object Pause : Phase()
	object Resume : Phase()
	object Finish : Phase()
	object Cancel : Phase()
	object Retry : Phase()
	object Skip : Phase()
	object Reset : Phase()
}
