/*
 * Routes gameplay moments to two long-lived event objects, so parameters set by one call, such as
 * song info or progress, are still held when a later call logs the abort or start event.
 */
package songs.analytics

import analytics.Analytics
import gameplay.GamePlaySong
import analytics.Analyst

class SongAnalyticsTracker(val analyst: Analyst, preferences: Analytics) {

    private val songAbortEvent = SongAbortEvent(preferences, analyst)
    private val songStartEvent = SongStartEvent(preferences, analyst)

    fun onRestart() {
        songAbortEvent.recordRestart()
        songAbortEvent.markAsBot()
    }

    fun onSongListOpened() {
        songAbortEvent.recordSongListOpened()
        songAbortEvent.markAsBot()
    }

    fun onSongStarted(song: GamePlaySong) {
        songStartEvent.recordSongStarted(song.title, song.songType())
        // Runs after the start event has tracked the title, so the abort event reads the updated
        // index.
        songAbortEvent.setSongInfo(song.title, song.songType())
    }

    fun onFirstSongStarted(first: Boolean) {
        songStartEvent.recordPreSongStats()
        if (first) analyst.logEvent("first_song_started")
    }

    fun onFirstSongFinished(first: Boolean) {
        if (first) analyst.logEvent("first_song_finished")
    }

    fun onProgress(progress: Int) = songAbortEvent.recordProgress(progress)

    private fun GamePlaySong.songType() = when {
        // Checked first, so a song flagged both locked by ads and full-only is reported as locked.
        isLockedByAds -> "locked"
        isOnlyInFull -> "premium"
        else -> "free"
    }

}
