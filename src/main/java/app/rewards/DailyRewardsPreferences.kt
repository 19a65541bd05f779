package app.rewards

/**
 * Daily rewards state as the reward screen uses it: the stored state plus whether rewards are
 * available and which songs and kits the rewards unlocked.
 */
interface DailyRewardsPreferences {
    var session: Int
    val isAvailable: Boolean
    var isOpenOnPush: Boolean
    var currentDay: Int
    var pushTime: String
    var showTime: Long
    var pushTitle: String

    fun isSongClaimed(hash: String): Boolean
    fun isDrumClaimed(name: String): Boolean
    fun clearClaimedDrums()
    fun isKitUnlocked(name: String): Boolean
    fun clearClaimedSongs()
    fun saveUnlockedSong(hash: String)
    fun saveUnlockedKit(name: String)
}
