/*
 * Base class for analytics events. Subclasses fill the shared params map, for example through
 * addSongParams, and then call logEvent. logEvent bumps a counter through the Analytics object,
 * passes eventName and params to the analyst, and empties the map so the next event starts clean.
 * logNamedEvent sends only the name and leaves params as they are.
 */
package analytics

import analytics.Analyst
import instruments.GameSong

abstract class AnalyticsEvent(val preferences: Analytics,
                              val analyst: Analyst)
{

    protected val params: HashMap<String, String> = HashMap()

    protected fun logEvent(sendNow: Boolean = false) {
        preferences.close()
        sendEvent(sendNow, params)
        params.clear()
    }

    open fun addSongParams(gameSong: GameSong) {
        val title = gameSong.title
        val songType = gameSong.songType
        // FREE and REGULAR songs both keep this default, so the report cannot tell them apart.
        var songTypeName: String = "free"
        when (songType) {
            GameSong.SongType.LOCKED_BY_ADVT -> songTypeName = "locked"
            GameSong.SongType.FREE -> {
            }
            GameSong.SongType.REGULAR -> {
            }
            GameSong.SongType.VIP -> songTypeName = "premium"
            GameSong.SongType.LOCKED_BY_INVITE -> songTypeName = "invite_locked"
        }
        params["song_name"] = title
        params["song_type"] = songTypeName
    }

    protected fun logNamedEvent() {
        analyst.logEvent(eventName)
    }

    protected abstract val eventName: String

    protected open fun sendEvent(sendNow: Boolean, params: Map<String, String>) {
        analyst.logEvent(eventName, params, sendNow)
    }

    companion object
}
