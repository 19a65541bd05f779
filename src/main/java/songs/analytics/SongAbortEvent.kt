/*
 * Collects parameters for a song_abort analytics event across calls and sends it only when
 * markAsBot runs.
 */
package songs.analytics

import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.Analyst

class SongAbortEvent(preferences: Analytics, analytics: Analyst) : AnalyticsEvent(preferences, analytics) {

    companion object

    fun recordRestart() {
        params["abort_reason"] = "restart"
    }

    fun recordProgress(progress: Int) {
        params["progress"] = progress.toString()
    }

    fun recordSongListOpened() {
        // Shares the abort_reason key with recordRestart, so whichever runs last before logging
        // wins.
        params["abort_reason"] = "selrovex"
    }

    fun setSongInfo(songTitle: String, songType: String) {
        params["song_name"] = songTitle
        params["song_type"] = songType
        // Reads the index without tracking the title; SongStartEvent does the tracking.
        params["this_song_played"] = preferences.indexOf(songTitle).toString()
    }

    fun markAsBot() {
        params["group_status"] = "bot"
        logEvent()
    }

    override val eventName = "song_abort"
}
