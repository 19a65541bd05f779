/*
 * Implements Analytics by mapping each interface method onto a named integer counter in the
 * private "analytics" SharedPreferences file. Counters read as 0 until first bumped.
 */
package di

import analytics.Analytics
import android.content.Context
import android.content.SharedPreferences
import com.dradario.integration.DradarioApplication

class SharedPreferencesAnalytics(private val application: DradarioApplication) : Analytics {

    private val preferences: SharedPreferences = application.getSharedPreferences("analytics", Context.MODE_PRIVATE)
    private val integrationPrefs: IntegrationPreferences = application.preferences

    /**
     * Reads the count, then writes it plus one asynchronously through apply.
     */
    private fun incrementCounter(key: String) {
        val count = preferences.getInt(key, 0)
        preferences.edit().putInt(key, count + 1).apply()
    }

    /**
     * Calling track("x") twice leaves both song_played_count and song_played_count_x at 2.
     */
    override fun track(name: String) {
        incrementCounter("song_played_count")
        incrementCounter("song_played_count_" + name)
    }

    override fun flush() {
        incrementCounter("rewarded_video_count")
    }

    /**
     * Returns the count bumped by flush, despite the method's name.
     */
    override fun getLevel(): Int {
        return preferences.getInt("rewarded_video_count", 0)
    }

    /**
     * Returns the total that track bumps across all names.
     */
    override fun getMode(): Int {
        return preferences.getInt("song_played_count", 0)
    }

    override fun reset() {
        incrementCounter("purchase_count")
    }

    override fun close() {
        incrementCounter("event_count")
    }

    override fun indexOf(name: String): Int {
        return preferences.getInt("song_played_count_" + name, 0)
    }

    companion object
}
