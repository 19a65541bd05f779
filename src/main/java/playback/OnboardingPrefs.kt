/*
 * Implements Playable with private shared preferences. reset saves the current app version code,
 * getElapsedTime returns that saved value, and setPlaying and isPlaying save and read an
 * onboarding-opened flag.
 */
package playback

import android.content.Context
import app.storage.AppVersions
import app.storage.putBooleanPref
import app.storage.putLongPref
import java.lang.ref.WeakReference

class OnboardingPrefs(context: Context) : Playable {

    /**
     * Only reset needs the context again. The preferences are fetched once, at construction.
     */
    private val contextRef = WeakReference(context)
    private val prefs = context.getSharedPreferences("integration", Context.MODE_PRIVATE)

    override fun reset() {
        prefs.putLongPref(ELAPSED_TIME_KEY, AppVersions.getVersionCode(contextRef.get()))
    }

    override fun getElapsedTime(): Long {
        // Returns 0 until reset has been called at least once.
        return prefs.getLong(ELAPSED_TIME_KEY, 0)
    }

    override fun setPlaying(isPlaying: Boolean) {
        prefs.putBooleanPref(ONBOARDING_WAS_OPENED, isPlaying)
    }

    override fun isPlaying(): Boolean {
        // Returns false until setPlaying has saved a value.
        return prefs.getBoolean(ONBOARDING_WAS_OPENED, false)
    }
}

private const val ONBOARDING_WAS_OPENED = "onboarding_was_opened"
private const val ELAPSED_TIME_KEY = "onboarding_app_version"
