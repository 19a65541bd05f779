package rewards

import android.net.Uri

/**
 * One reward of the daily rewards calendar: a song (by hash) or a drum kit (by name), with the
 * calendar day it belongs to and whether it has been claimed.
 */
sealed class DailyReward(val id: String, val title: String, val imageUri: Uri) {

    /** The calendar day (1-based) and whether it is a premium day. */
    class Info(var day: Int = 0, var premium: Boolean = false)

    val info = Info()

    var claimed: Boolean = false

    class Song(id: String, title: String, imageUri: Uri) : DailyReward(id, title, imageUri) {
        val songId: String get() = id
    }

    /** A drum kit; its style is the kit's name. */
    class Instrument(id: String, title: String, imageUri: Uri) : DailyReward(id, title, imageUri) {
        val style: String get() = title
    }
}
