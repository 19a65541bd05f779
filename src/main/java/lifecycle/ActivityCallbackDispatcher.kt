/*
 * Forwards every lifecycle call to each registered callback. The attached flag is true from
 * onComponentAttached until onDestroy. While it is set, a callback added late gets
 * onComponentAttached right away. Only attach is replayed; created, start and other earlier events
 * are not.
 */
package lifecycle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.component2.LifecycleCallback
import app.component2.ActivityCallbacks

class ActivityCallbackDispatcher(
    private val activity: Activity
) : LifecycleCallback {

    private var attached = false
    /**
     * A set, so adding the same callback twice does not deliver events to it twice.
     */
    private var callbacks = mutableSetOf<LifecycleCallback>()

    fun addCallback(callback: LifecycleCallback) {
        callbacks.add(callback)
        // Callbacks added after attach get onAttach at once, so they see the attach they missed;
        // the activity must implement ActivityCallbacks or this cast throws.
        if (attached) callback.onComponentAttached(activity as ActivityCallbacks)
    }

    override fun onComponentAttached(component: ActivityCallbacks) {
        callbacks.forEach { it.onComponentAttached(component) }
        // Set after the loop, so callbacks added during the loop are not attached twice.
        attached = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbacks.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onComponentCreated(component: ActivityCallbacks) {
        callbacks.forEach { it.onComponentCreated(component) }
    }

    override fun onDestroy() {
        // Cleared first, so callbacks added after destroy wait for the next attach.
        attached = false
        callbacks.forEach { it.onDestroy() }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        callbacks.forEach { it.onSaveInstanceState(bundle) }
    }

    override fun onStart() {
        callbacks.forEach { it.onStart() }
    }

    override fun onStop() {
        callbacks.forEach { it.onStop() }
    }
}
