package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Class provides implementation and makes possible to override complementarily lifecycle callbacks we are interested in (only onActivityResumed() callback for example).
 * We may also not use this class and implement all callbacks from [Application.ActivityLifecycleCallbacks] based on our needs.
 */
open class NoOpActivityCallbacks : Application.ActivityLifecycleCallbacks {

	/**
	 * The bodies are empty on purpose, so an override need not call super.
	 */
	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
	}

	override fun onActivityDestroyed(activity: Activity) {
	}

	override fun onActivityPaused(activity: Activity) {
	}

	override fun onActivityResumed(activity: Activity) {
	}

	/**
	 * Nothing is written to outState, so no extra state is saved by default.
	 */
	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
	}

	override fun onActivityStarted(activity: Activity) {
	}

	override fun onActivityStopped(activity: Activity) {
	}
}
