/*
 * Keeps one boolean per event name in the private biInstall preferences, so subclasses log each
 * event once. apply changes the value in memory at once and writes it to disk in the background.
 */
package app.braravio

import android.content.Context
import android.content.SharedPreferences
import app.session.events.TypedEventHandler

abstract class PreferenceEventHandler<T>(context: Context) : TypedEventHandler<T>() {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("biInstall", Context.MODE_PRIVATE)

    protected fun hasSent(eventName: String): Boolean =
        preferences.getBoolean(eventName, false)

    protected fun markSent(eventName: String) =
        preferences.edit().putBoolean(eventName, true).apply()

}
