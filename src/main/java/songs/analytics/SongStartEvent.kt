/*
 * Builds the song_started event in two steps: recordSongStarted fills the song fields, then
 * recordPreSongStats adds counters and logs, so the first must run beforehand for song fields to
 * be sent.
 */
package songs.analytics

import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.Analyst

class SongStartEvent(preferences: Analytics, analytics: Analyst) : AnalyticsEvent(preferences, analytics) {

    companion object

    fun recordSongStarted(songTitle: String, songType: String) {
        params["song_name"] = songTitle
        params["song_type"] = songType
        // Tracked before indexOf, so the index is read after this title is recorded.
        preferences.track(songTitle)
        params["this_song_played"] = preferences.indexOf(songTitle).toString()
    }

    fun recordPreSongStats() {
        params["rewarded_video_count"] = preferences.level.toString()
        params["real_friends_added"] = "0"
        logEvent()
    }

    override val eventName: String = "song_started"
}
