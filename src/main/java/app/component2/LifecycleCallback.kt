package app.component2

import android.content.Intent
import android.os.Bundle

/**
 * Lifecycle events an activity (an ActivityCallbacks) forwards to the parts attached to it, via
 * lifecycle.ActivityCallbackDispatcher.
 */
interface LifecycleCallback {
    fun onComponentAttached(component: ActivityCallbacks)
    fun onComponentCreated(component: ActivityCallbacks)
    fun onStart()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onStop()
    fun onDestroy()
    fun onSaveInstanceState(bundle: Bundle)
}
