/*
 * Stores limited offer state in the "integration" shared preferences: attempt counters, a shown
 * flag, an active flag and the set of locked songs played. shouldShowOffer combines the active
 * flag with the played-song count checked against maxSongsCount.
 */
package promo.dialog

import android.content.Context

import app.storage.putBooleanPref
import app.storage.putIntPref

class LimitedOfferPrefs(context: Context) {
    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val attemptCount: Int
        get() = preferences.getInt(ATTEMPT_COUNT, 0)

    val sessionAttemptCount: Int
        get() = preferences.getInt(SESSION_ATTEMPT_COUNT, 0)

    fun incrementAttemptCount() {
        preferences.putIntPref(ATTEMPT_COUNT, attemptCount + 1)
    }

    fun saveSessionAttemptCount() {
        // Copies the current total attempt count into the session key as a snapshot that later
        // increments do not change.
        preferences.putIntPref(SESSION_ATTEMPT_COUNT, attemptCount)
    }

    val isDialogShown: Boolean
        get() = preferences.getBoolean(DIALOG_SHOWN, false)

    fun setDialogShown(value: Boolean) {
        preferences.putBooleanPref(DIALOG_SHOWN, value)
    }

    val maxSongsCount: Int
        get() = preferences.getInt(LIMITED_OFFER_MAX_SONGS_COUNT, 3)

    fun setMaxSongsCount(value: Int) {
        preferences.putIntPref(LIMITED_OFFER_MAX_SONGS_COUNT, value)
    }

    val isOfferActive: Boolean
        get() = preferences.getBoolean(LIMITED_OFFER_STATUS, false)

    fun setOfferActive(value: Boolean) {
        preferences.putBooleanPref(LIMITED_OFFER_STATUS, value)
    }

    val lockedSongsPlayedCount: Int
        get() = preferences.getStringSet(LIMITED_OFFER_LOCKED_SONGS_PLAYED_COUNT, emptySet())!!.size

    val isSongLimitReached: Boolean
        get() = lockedSongsPlayedCount >= maxSongsCount

    fun shouldShowOffer(): Boolean {
        // False when the offer is inactive, which is the default, or once the song limit is
        // reached.
        return isOfferActive && !isSongLimitReached
    }

    fun addPlayedSong(songId: String) {
        val playedSongs = preferences.getStringSet(LIMITED_OFFER_LOCKED_SONGS_PLAYED_COUNT, emptySet())!!
        // playedSongs + songId builds a new set, leaving the instance returned by getStringSet
        // unmodified, as Android requires.
        preferences.edit().putStringSet(LIMITED_OFFER_LOCKED_SONGS_PLAYED_COUNT, playedSongs + songId).apply()
    }

    companion object {
        private const val PREFS_NAME = "integration"

        private const val ATTEMPT_COUNT = "show_limited_offer_dialog_attempt"
        private const val SESSION_ATTEMPT_COUNT = "show_limited_offer_dialog_attempt_session"
        private const val DIALOG_SHOWN = "limited_offer_dialog_shown"

        private const val LIMITED_OFFER_STATUS = "limited_offer_status"
        private const val LIMITED_OFFER_MAX_SONGS_COUNT = "limited_offer_max_songs_count"
        private const val LIMITED_OFFER_LOCKED_SONGS_PLAYED_COUNT = "locked_songs_played_count"
    }
}
