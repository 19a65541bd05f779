/*
 * Checks LimitedOfferPrefs on a plain Application. The offer stays off until it is set active.
 * While active, it shows until the count of distinct played songs reaches the max songs count.
 */
package promo.dialog

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LimitedOfferPrefsTest {

    private val prefs = LimitedOfferPrefs(ApplicationProvider.getApplicationContext())

    @Test
    fun offerShowsWhileActiveUntilEnoughDistinctLockedSongsWerePlayed() {
        assertEquals(false, prefs.shouldShowOffer())
        prefs.setOfferActive(true)
        prefs.setMaxSongsCount(2)

        prefs.addPlayedSong("song_a")
        // Playing the same song twice counts it only once.
        prefs.addPlayedSong("song_a")
        assertEquals(1 to true, prefs.lockedSongsPlayedCount to prefs.shouldShowOffer())

        prefs.addPlayedSong("song_b")
        // The count of 2 now equals the max of 2, so the offer stops showing.
        assertEquals(2 to false, prefs.lockedSongsPlayedCount to prefs.shouldShowOffer())
    }
}
