/*
 * Keeps daily-rewards state in the private "daily_rewards" SharedPreferences file: single values
 * under fixed keys, plus two string lists for claimed songs and claimed drums. Both lists go
 * through the private helpers below, which keep entries and a size counter in step. Every setter
 * writes with apply(), so later reads see the change at once while the disk write happens in the
 * background.
 */
package app.songs

import android.content.Context
import android.content.SharedPreferences
import app.rewards.DailyRewardsPreferencesSource
import com.dradario.realdrum2free.R

class DailyRewardsPrefs(private val context: Context) : DailyRewardsPreferencesSource {
    /**
     * Looked up on each access rather than held. Android returns one shared instance per file
     * name, so repeated lookups stay cheap.
     */
    private val preferences: SharedPreferences
        get() = context.getSharedPreferences("daily_rewards", Context.MODE_PRIVATE)

    override var session: Int
        get() = preferences.getInt("session", 0)
        set(value) {
            preferences.edit().putInt("session", value).apply()
        }

    override var isOpenOnPush: Boolean
        get() = preferences.getBoolean("open_on_push", false)
        set(value) {
            preferences.edit().putBoolean("open_on_push", value).apply()
        }

    override var currentDay: Int
        get() = preferences.getInt("current_day", 0)
        set(value) {
            // A negative day throws IllegalArgumentException before anything is written.
            require(value >= 0)
            preferences.edit().putInt("current_day", value).apply()
        }

    override var showTime: Long
        get() = preferences.getLong("show_time", 0)
        set(value) {
            preferences.edit().putLong("show_time", value).apply()
        }

    /**
     * Until a title is saved, the localized daily_rewards_push_text resource is returned.
     */
    override var pushTitle: String
        get() = preferences.getString("push_title", null) ?: context.getString(R.string.daily_rewards_push_text)
        set(value) {
            preferences.edit().putString("push_title", value).apply()
        }

    /**
     * Defaults to "20:00" until a time is saved; the string is stored as given, with no format
     * check.
     */
    override var pushTime: String
        get() = preferences.getString("push_time", null) ?: "20:00"
        set(value) {
            preferences.edit().putString("push_time", value).apply()
        }


    override fun isSongClaimed(hash: String): Boolean =
        preferences.containsItem("claimed_song", hash)

    override fun isDrumClaimed(name: String): Boolean =
        preferences.containsItem("claimed_drum", name)

    override fun clearClaimedDrums() {
        preferences.clearItems("claimed_drum")
    }

    override fun saveClaimedSong(hash: String) {
        preferences.appendItem("claimed_song", hash)
    }

    override fun saveClaimedDrum(name: String) {
        preferences.appendItem("claimed_drum", name)
    }

    override fun clearClaimedSongs() {
        preferences.clearItems("claimed_song")
    }

    private fun SharedPreferences.containsItem(key: String, item: String): Boolean {
        val size = getInt("${key}_size", 0)
        // A size of 0 or below returns false before any entry is read; otherwise each entry is
        // compared for exact equality.
        return size > 0 && readItems(key).any {
            item == it
        }
    }

    private fun SharedPreferences.readItems(key: String): Array<String> {
        val size = getInt("${key}_size", 0)
        if (size <= 0) {
            return emptyArray()
        }
        return (0 until size)
            .mapNotNull { getString("${key}_$it", "") }
            .toTypedArray()
    }

    // Items are stored as "<key>_<index>" entries with a "<key>_size" counter
    private fun SharedPreferences.appendItem(key: String, item: String) =
        getInt("${key}_size", 0).run {
            (this >= 0).also {
                // With size 2, the item goes to "<key>_2" and the counter becomes 3 in one edit;
                // the result tells whether the counter was non-negative.
                if (it) {
                    edit()
                        .putString("${key}_$this", item)
                        .putInt("${key}_size", this + 1)
                        .apply()
                }
            }
        }

    private fun SharedPreferences.clearItems(key: String) {
        val size = getInt("${key}_size", 0)
        if (size > 0) {
            // Each entry is removed in its own edit, and the counter is removed last.
            repeat(size) {
                edit().remove("${key}_$it").apply()
            }
            edit().remove("${key}_size").apply()
        }
    }

}
