package app.purchase2

import analytics.AnalyticsEvent
import analytics.Analytics
import instruments.GameSong
import analytics.Analyst

/** Analytics of SongList feature */
class SongListAnalytics(
    preferences: Analytics,
    analytics: Analyst
) : AnalyticsEvent(preferences, analytics) {

    override val eventName: String get() = "song_book"

    /** Time the song book was opened */
    private var songStartMillis: Long = 0
    /** The song book session is open: its params are sent at once when it closes. */
    private var sessionActive = false
    /** Main screen opened */
    fun trackScreenOpened() {
        params[ANALYTICS_SONG_PLAYED] = preferences.getMode().toString()
        songStartMillis = System.currentTimeMillis()
        sessionActive = true
        // Reset on each open so a previous session's slide value does not carry over.
        params[ANALYTICS_SONG_LIST_SLIDE] = "no"
        analyst.logEvent(ANALYTICS_SONG_BOOK_OPEN)

    }

    /** Song list slide */
    fun trackSongListSlide(count: Int) {
        // A count of 3 or more counts as a slide, so 2 gives "no".
        val value = if (count >= 3) "yes" else "no"
        params[ANALYTICS_SONG_LIST_SLIDE] = value
    }

    /** Dismissed */
    fun trackDismiss() {
        // Only flushes preferences; no event is sent.
        preferences.flush()
    }

    /** Song play */
    fun trackSongPlay(gameSong: GameSong) {
        addSongParams(gameSong)
        params[ANALYTICS_NEXT_ACTION] = "song_play"
        finishSession()
    }

    /** Upgrade button */
    fun trackUpgradeButton() {
        params[ANALYTICS_NEXT_ACTION] = "upgrade_button"
        finishSession()
    }

    /** More Apps */
    fun trackMoreApps() {
        params[ANALYTICS_NEXT_ACTION] = "more_apps"
        finishSession()
    }

    /** Freestyle */
    fun trackFreestyle() {
        params[ANALYTICS_NEXT_ACTION] = "freestyle"
        finishSession()
    }

    /** Invite button tapped */
    fun trackInviteTap() {
        analyst.logEvent("invite_button_tap")
    }

    /** Cross promo click */
    fun trackCrossPromoClick() {
        analyst.logEvent("cross_promo_clicked")
    }

    /** Sharing cancel */
    fun trackSharingCancel() {
        analyst.logEvent("unlock_track_for_sharing", mapOf("param" to "cancel"))
    }

    /** Sharing target */
    fun trackSharingTarget(shareTarget: String) {
        analyst.logEvent("unlock_track_for_sharing_target", mapOf("param" to shareTarget))
        // Sends two events: the chosen target, then the generic "invite" result.
        analyst.logEvent("unlock_track_for_sharing", mapOf("param" to "invite"))
    }

    /** Screen closed, sends the collected params */
    fun finishSession() {
        val end = System.currentTimeMillis()
        // Whole seconds, truncated: 90500 ms gives "90".
        params[ANALYTICS_TIME] = ((end - songStartMillis) / 1_000).toString()
        logNamedEvent()
        logEvent(sessionActive)
    }

    companion object {
        private const val ANALYTICS_TIME = "time"
        private const val ANALYTICS_SONG_PLAYED = "song_played"
        private const val ANALYTICS_NEXT_ACTION = "next_action"
        private const val ANALYTICS_SONG_LIST_SLIDE = "song_list_slide"

        private const val ANALYTICS_SONG_BOOK_OPEN = "song_book_open"
    }

}
