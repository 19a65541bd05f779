/*
 * Exposes a given AppComponent through ComponentProvider and returns the same parent instance on
 * every read.
 */
package wrapper

import app.component.AppComponent
import app.component.ComponentProvider

class ParentWrapper(private val parent: AppComponent) : ComponentProvider {

    override val component: AppComponent get() = parent
}
