package app.rewards

/**
 * Stored state of the daily rewards: session, current day, push settings and the claimed songs
 * and drum kits.
 */
interface DailyRewardsPreferencesSource {
    var session: Int
    var isOpenOnPush: Boolean
    var currentDay: Int
    var showTime: Long
    var pushTitle: String
    var pushTime: String

    fun isSongClaimed(hash: String): Boolean
    fun isDrumClaimed(name: String): Boolean
    fun clearClaimedDrums()
    fun saveClaimedSong(hash: String)
    fun saveClaimedDrum(name: String)
    fun clearClaimedSongs()
}
