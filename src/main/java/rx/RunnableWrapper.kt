/*
 * Adapts a Kotlin lambda to an RxJava Action that invokes it on run.
 */
package rx

import io.reactivex.functions.Action

private class RunnableWrapper (private val action: () -> Unit) : Action {
    override fun run() {
        action()
    }
}
