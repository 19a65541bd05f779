/*
 * Stores integration flags and counters in the app's private "integration" SharedPreferences file
 * and implements prefs.IntegrationPreferences. Playable members are delegated to obPreferences,
 * which defaults to OnboardingPrefs. Every getter returns a fixed default when its key is absent.
 * Most setters write asynchronously with apply, but isBundlePurchased writes synchronously with
 * commit. Each counter is a read-then-write of the current value.
 */
package di

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.storage.putBooleanPref
import app.storage.putIntPref
import playback.OnboardingPrefs
import playback.Playable

class IntegrationPreferences(
    application: Application,
    private val obPreferences: Playable = OnboardingPrefs(application)
) : prefs.IntegrationPreferences,
    Playable by obPreferences {

    private val preferences: SharedPreferences = application.getSharedPreferences("integration", Context.MODE_PRIVATE)

    /**
     * Stored as a string set, so order and duplicates are lost: [3, 3, 1] is saved as {"3", "1"}
     * and read back in set order. A stored entry that is not a decimal integer makes toInt throw.
     */
    override var musiciansIds: List<Int>
        get() = preferences.getStringSet("musicians_ids", emptySet())?.toList()?.map(String::toInt) ?: emptyList()
        set(value) {
            preferences.edit().putStringSet("musicians_ids", value.map(Int::toString).toSet())
                .apply()
        }

    /**
     * Returns "" when the key was never written.
     */
    override var currentHash: String
        get() = preferences.getString("current_hash", "") ?: ""
        set(value) {
            preferences.edit().putString("current_hash", value).apply()
        }

    /**
     * Although the key says "this session", the value is written to the file like any other key,
     * and nothing here resets it.
     */
    override fun setSubsOnboardingShown(value: Boolean) {
        preferences.edit().putBoolean("pref_subs_onboarding_shown_this_session", value).apply()
    }

    override fun isSubsOnboardingShownThisSession(): Boolean {
        return preferences.getBoolean("pref_subs_onboarding_shown_this_session", false)
    }

    override fun incrementIntegrationSessionCount() {
        // Reads the stored value, then writes it plus one, so the first call stores 1.
        preferences.putIntPref("integration_session_count", integrationSessionCount + 1)
    }

    /**
     * Not part of the interface, so it is reachable only through this concrete class.
     */
    val integrationSessionCount: Int
        get() = preferences.getInt("integration_session_count", 0)

    override val finishScreenCount: Int
        get() = preferences.getInt("finish_screen_count", 0)

    override var isGameTutorialOpened: Boolean
        get() = preferences.getBoolean("game_tutorial_opened", false)
        set(value) {
            preferences.edit().putBoolean("game_tutorial_opened", value).apply()
        }

    /**
     * Unlike the other flags, this one defaults to true until it is explicitly cleared.
     */
    override var isSongNeedHighlight: Boolean
        get() = preferences.getBoolean("song_need_highlight", true)
        set(value) {
            preferences.edit().putBoolean("song_need_highlight", value).apply()
        }

    override var isTutorialCompleted: Boolean
        get() = preferences.getBoolean("tutorial_completed", false)
        set(value) {
            preferences.edit().putBoolean("tutorial_completed", value).apply()
        }

    override var isBundlePurchased: Boolean
        get() = preferences.getBoolean("bundle_purchased", false)
        /**
         * commit blocks until the write finishes, so the flag is on disk before the setter
         * returns; the SuppressLint annotation silences lint's commit warning.
         */
        @SuppressLint("ApplySharedPref")
        set(value) {
            preferences.edit().putBoolean("bundle_purchased", value).commit()
        }

    override val finishScreenNextCount: Int
        get() = preferences.getInt("finish_screen_next_count", 0)

    /**
     * Read-then-write: a stored 4 becomes 5.
     */
    override fun incrementFinishScreenNextCount() {
        val count = finishScreenNextCount
        preferences.edit().putInt("finish_screen_next_count", count + 1).apply()
    }

    override fun incrementFinishScreenCount() {
        preferences.edit().putInt("finish_screen_count", finishScreenCount + 1).apply()
    }

    override var isUserUnsubscribed: Boolean
        get() = preferences.getBoolean("user_unsubscribed", false)
        set(value) {
            preferences.putBooleanPref("user_unsubscribed", value)
        }

    override var isSoloCrossPromoClicked: Boolean
        get() = preferences.getBoolean("solo_cross_promo_clicked", false)
        set(value) {
            preferences.putBooleanPref("solo_cross_promo_clicked", value)
        }

    override var isMultisubscriptionEnabled: Boolean
        get() = preferences.getBoolean("multisubscription_enabled", false)
        set(value) {
            preferences.putBooleanPref("multisubscription_enabled", value)
        }

    /**
     * Only setWasSpecialOfferClosed writes this key, and it always writes true.
     */
    override fun getWasSpecialOfferClosed(): Boolean = preferences.getBoolean("was_special_offer_closed", false)

    fun isAttributionSent(): Boolean = preferences.getBoolean("attribution_sent", false)

    override fun setWasSpecialOfferClosed() {
        preferences.putBooleanPref("was_special_offer_closed", true)
    }

    override fun isFakeSubscriptionUnlocked(): Boolean {
        return preferences.getBoolean("fake_subscription_unlocked", false)
    }

    override fun setFakeSubscriptionUnlocked(fakeSubscriptionUnlocked: Boolean) {
        preferences.putBooleanPref("fake_subscription_unlocked", fakeSubscriptionUnlocked)
    }

    companion object
}
