/*
 * Implements the full daily-rewards preferences by forwarding plain settings and song and drum
 * claims to an injected DailyRewardsPreferencesSource. Unlocked kits are tracked in a second
 * SharedPreferences file named by DrumApplication.buildKey. Saving an unlocked song records the
 * claim, then on the IO scheduler un-hides its pack, saves it and rewrites the song as REGULAR
 * through SongPackRepository. Saving a kit writes both the drum claim and the kit list, one after
 * the other.
 */
package app.songs

import android.content.Context
import android.content.SharedPreferences
import prefs.IntegrationPreferences
import instruments.GameSong
import datasource.SongPackRepository
import app.rewards.DailyRewardsPreferences
import app.rewards.DailyRewardsPreferencesSource
import app.storage.PrefsPredicate
import com.dradario.realdrum.DrumApplication
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class UnlockTrackingRewardsPrefs(
    private val context: Context,
    private val dailyRewardsPrefs: DailyRewardsPreferencesSource,
    private val integrationPrefs: IntegrationPreferences,
    private val songPackRepo: SongPackRepository
) : DailyRewardsPreferences {

    /**
     * Reads the game's preferences file (GameScreen's title, where the settings carousel keeps its
     * unlocked kits), not "daily_rewards". An empty buildKey throws IllegalArgumentException on every access.
     */
    private val preferences: SharedPreferences
        get() = context.getSharedPreferences(DrumApplication.buildKey.takeIf { it.isNotEmpty() }
            ?: throw IllegalArgumentException("Failed requirement."), Context.MODE_PRIVATE)

    override var session: Int
        get() = dailyRewardsPrefs.session
        set(value) {
            dailyRewardsPrefs.session = value
        }

    /**
     * Availability is not stored here; it is the result of applying PrefsPredicate to the
     * integration preferences.
     */
    override val isAvailable: Boolean
        get() {
            val predicate = PrefsPredicate
            return predicate(integrationPrefs)
        }

    override var isOpenOnPush: Boolean
        get() = dailyRewardsPrefs.isOpenOnPush
        set(value) {
            dailyRewardsPrefs.isOpenOnPush = value
        }

    override fun isSongClaimed(hash: String): Boolean = dailyRewardsPrefs.isSongClaimed(hash)

    override fun isDrumClaimed(name: String) = dailyRewardsPrefs.isDrumClaimed(name)

    override var currentDay: Int
        get() = dailyRewardsPrefs.currentDay
        set(value) {
            dailyRewardsPrefs.currentDay = value
        }

    override var pushTime: String
        get() = dailyRewardsPrefs.pushTime
        set(value) {
            dailyRewardsPrefs.pushTime = value
        }

    override var showTime: Long
        get() = dailyRewardsPrefs.showTime
        set(value) {
            dailyRewardsPrefs.showTime = value
        }

    override var pushTitle: String
        get() = dailyRewardsPrefs.pushTitle
        set(value) {
            dailyRewardsPrefs.pushTitle = value
        }

    override fun clearClaimedDrums() {
        dailyRewardsPrefs.clearClaimedDrums()
    }

    /**
     * Looks in the kit list of the buildKey file, not the claimed-drum list, so clearClaimedDrums
     * leaves kits unlocked.
     */
    override fun isKitUnlocked(name: String): Boolean = preferences.containsItem("unlocked_kits", name)

    override fun clearClaimedSongs() {
        dailyRewardsPrefs.clearClaimedSongs()
    }

    /**
     * Returns at once: the claim is recorded synchronously, while the repository work runs on an
     * IO thread and its errors are only printed.
     */
    override fun saveUnlockedSong(hash: String) {
        dailyRewardsPrefs.saveClaimedSong(hash)
        // cache() lets the later andThen(pack) replay the same un-hidden pack instead of calling
        // getPack a second time.
        val pack = songPackRepo.getPack(hash)
            .map { it.apply { hidden = false } }
            .cache()
        pack
            .flatMapCompletable(songPackRepo::savePack)
            .doOnComplete { songPackRepo.setDataCached(false) }
            // The song's save follows the pack's: run side by side, the pack's write could land last
            // and keep the song's old type.
            .andThen(pack)
            .map { it.gameSong }
            .flatMapCompletable {
                // The song is saved as REGULAR; its completion clears the dirty flag too.
                it.songType = GameSong.SongType.REGULAR
                songPackRepo.updateGameSong(it)
            }
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = { it.printStackTrace() }, onComplete = { songPackRepo.setDataCached(false) })
    }

    /**
     * The drum claim goes to the source's store and the kit name to the buildKey file, in that
     * order.
     */
    override fun saveUnlockedKit(name: String) {
        dailyRewardsPrefs.saveClaimedDrum(name)
        preferences.appendItem("unlocked_kits", name)
    }

    private fun SharedPreferences.containsItem(key: String, item: String): Boolean {
        val size = getInt("${key}_size", 0)
        return size > 0 && readItems(key).take(size).any {
            item == it
        }
    }

    private fun SharedPreferences.readItems(key: String): Array<String> {
        val size = getInt("${key}_size", 0)
        if (size <= 0) {
            return emptyArray()
        }
        return (0..size)
            .mapNotNull { getString("${key}_$it", "") }
            .toTypedArray()
    }

    // Items are stored as "<key>_<index>" entries with a "<key>_size" counter
    private fun SharedPreferences.appendItem(key: String, item: String): Boolean {
        // An empty list gives index 0: the item goes to "unlocked_kits_0" and the size becomes 1.
        val index = getInt("${key}_size", 0)
        return (index >= 0).also {
            if (it) {
                edit()
                    .putString("${key}_${index}", item)
                    .putInt("${key}_size", index + 1)
                    .apply()
            }
        }
    }

}
