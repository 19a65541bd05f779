/*
 * Carries a consent screen orientation through an intent extra. putConsentScreenOrientation writes
 * the extra only for DefinedOrientation, and setConsentScreenOrientation applies it as
 * requestedOrientation only when the extra is present.
 */
package consent2

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

private const val EXTRA_CONSENT_SCREEN_ORIENTATION = "EXTRA_CONSENT_SCREEN_ORIENTATION"

fun Intent.putConsentScreenOrientation(screenOrientation: ScreenOrientation): Intent {
    // DefaultOrientation adds no extra, so the launched activity keeps its own orientation.
    if (screenOrientation is ScreenOrientation.DefinedOrientation) {
        putExtra(EXTRA_CONSENT_SCREEN_ORIENTATION, screenOrientation.activityOrientation)
    }
    return this
}

fun Activity.setConsentScreenOrientation() {
    intent.extras?.let { bundle ->
        if (bundle.containsKey(EXTRA_CONSENT_SCREEN_ORIENTATION)) {
            // The key was checked just above, so the unspecified fallback is not used here.
            requestedOrientation = getIntent().getIntExtra(EXTRA_CONSENT_SCREEN_ORIENTATION, SCREEN_ORIENTATION_UNSPECIFIED)
        }
    }
}
