/*
 * Checks that UnlockLinkChecker.isUnlockLink accepts a link with the expected host, the unlockpro
 * path and a numeric duration query, and rejects a word duration, a missing duration, another
 * path, another host or a null link.
 */
package app.link

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UnlockLinkCheckerTest {

    /**
     * A null link stays null through let, so isUnlockLink gets a null Uri.
     */
    private fun unlock(link: String?) = UnlockLinkChecker.isUnlockLink(link?.let(Uri::parse))

    @Test
    fun unlockLinkNeedsItsHostPathAndANumericDuration() {
        assertEquals(true, unlock("https://promo.example/unlockpro?duration=7"))
        assertEquals(false, unlock("https://promo.example/unlockpro?duration=week"))
        assertEquals(false, unlock("https://promo.example/unlockpro"))
        assertEquals(false, unlock("https://promo.example/unlock?duration=7"))
        assertEquals(false, unlock("https://other.example/unlockpro?duration=7"))
        assertEquals(false, unlock(null))
    }
}
