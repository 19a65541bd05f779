/*
 * Builds the "song_settings" event by filling the inherited params map as the player picks or
 * skips each role, then sends it when the screen is left. Each role key holds whatever was written
 * last, so trackBotMusician for a guitarist followed by trackGuitaristNotSelected leaves
 * "not_selected". navigateBack and navigatePlay record the next action and then call finishScreen.
 */
package app.chooser

import analytics.Analytics
import analytics.AnalyticsEvent
import instruments.GameSong
import instruments.Musician
import analytics.Analyst

class SongSettingsAnalytics(preferences: Analytics, analytics: Analyst) : AnalyticsEvent(preferences, analytics) {
    override fun addSongParams(gameSong: GameSong) {
        super.addSongParams(gameSong)
        // Stores the result of preferences.indexOf for the song title as a string, after the base
        // class has added its own song params.
        params["this_song_played"] = preferences.indexOf(gameSong.title).toString()
    }

    override val eventName: String
        get() = "song_settings"

    /** Set by trackNoTap: the collected params are sent at once. */
    private var forced = false

    fun trackBotMusician(userSong: Musician) {
        // Instrument types other than the three listed leave params unchanged.
        when (userSong.instrumentType) {
            Musician.Instrument.GUITARIST ->  params["guitarist_type"] = "bot"
            Musician.Instrument.PIANIST -> params["pianist_type"] = "bot"
            Musician.Instrument.SINGER -> params["singer_type"] = "bot"
            else -> {}
        }
    }

    fun trackGuitaristNotSelected() {
        params["guitarist_type"] = "not_selected"
    }


    fun trackPianistNotSelected() {
        params["pianist_type"] = "not_selected"
    }

    fun trackSingerNotSelected() {
        params["singer_type"] = "not_selected"
    }

    fun navigateBack() {
        params["next_action"] = "back"
        finishScreen()
    }

    fun navigatePlay() {
        params["next_action"] = "play"
        finishScreen()
    }

    /**
     * Logs the named event first, then logs the collected params with the forced flag that
     * trackNoTap may have set.
     */
    fun finishScreen() {
        logNamedEvent()
        logEvent(forced)
    }

    /**
     * Overwrites all three role keys, including any bot or not_selected values set earlier.
     */
    fun trackNoTap() {
        forced = true
        params["pianist_type"] = "no_tap"
        params["guitarist_type"] = "no_tap"
        params["singer_type"] = "no_tap"
    }

    companion object
}
