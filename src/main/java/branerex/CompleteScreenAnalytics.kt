/*
 * Builds and sends analytics for the song-complete screen. Song details and points collect in the
 * inherited params map, which keeps its values between calls. Each button handler writes its
 * action into that map and sends the whole map, so addSongParams and reportPoints must run before
 * a click for their values to be included. onSongPlayed logs one event at once and a second one a
 * second later.
 */
package branerex

import analytics.Analytics
import analytics.AnalyticsEvent
import instruments.GameSong
import analytics.Analyst
import java.util.Timer
import java.util.TimerTask

class CompleteScreenAnalytics(preferences: Analytics, analytics: Analyst) : AnalyticsEvent(preferences, analytics) {

    override val eventName: String
        get() = "complete_screen"

    override fun addSongParams(gameSong: GameSong) {
        super.addSongParams(gameSong)

        params[STARS] = gameSong.rating.toString()
        // The play count is whatever preferences.indexOf returns for the song title, converted to
        // text.
        params[NUM_PLAYED] = preferences.indexOf(gameSong.title).toString()
    }

    fun sendScreenEvent() {
        logNamedEvent()
        sendEvent(false, params)
    }

    /**
     * This only stores the value; it is sent with the next click event.
     */
    fun reportPoints(points: Int) {
        params[POINTS] = points.toString()
    }

    fun onNewSongClick() {
        params[COMPLETE_SCREEN_ACTION] = NEW_SONG
        sendScreenEvent()
    }

    fun onRestartClick() {
        params[COMPLETE_SCREEN_ACTION] = RESTART
        sendScreenEvent()
    }

    fun onShareClick() {
        params[COMPLETE_SCREEN_ACTION] = SHARE_CLICK
        sendScreenEvent()
    }

    fun onSongPlayed() {
        logEvent(true)

        analyst.logEvent(SONG_PLAYED)
        val timer = Timer()
        // The task cancels its own Timer after it runs once, which stops the Timer's background
        // thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // This runs on the Timer thread, about 1000 ms after onSongPlayed returns.
                analyst.logEvent(SONG_PLAYED_DELAYED)
                timer.cancel()
            }

        }, 1000)
    }

    companion object {
        private const val POINTS: String = "points"
        private const val STARS = "stars"
        private const val NUM_PLAYED = "this_song_played"
        private const val COMPLETE_SCREEN_ACTION = "complete_screen_action"
        private const val NEW_SONG = "new_song"
        private const val RESTART = "restart"
        private const val SHARE_CLICK = "share_click"
        private const val SONG_PLAYED = "song_played"
        private const val SONG_PLAYED_DELAYED = "song_played_delayed"
    }
}
