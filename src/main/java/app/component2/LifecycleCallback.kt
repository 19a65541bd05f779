package app.component2

import android.content.Intent
import android.os.Bundle

/**
 * Receives the lifecycle of the activity (an ActivityCallbacks) it is added to.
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
