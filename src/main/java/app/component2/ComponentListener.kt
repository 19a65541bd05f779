/*
 * Base lifecycle listener whose callbacks do nothing, except that onComponentCreated stores the
 * component for subclasses to use afterwards.
 */
package app.component2

import android.content.Intent
import android.os.Bundle

open class ComponentListener : LifecycleCallback {

    /**
     * Being lateinit, reading this before onComponentCreated has run throws.
     */
    lateinit var component: ActivityCallbacks

    override fun onComponentAttached(component: ActivityCallbacks) {
    }

    override fun onComponentCreated(component: ActivityCallbacks) {
        this.component = component
    }

    override fun onStart() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun onSaveInstanceState(bundle: Bundle) {
    }
}
