/*
 * Two-value result event: success or failure.
 */
package serialization.ext

sealed class Outcome : Event() {
	object Success : Outcome()
	object Failure : Outcome()
}
