/*
 * Checks EtagStore in two ways. The first test runs the app, which fetches the promo config from a
 * local server answering with ETag "v7". The second works directly on the shared preferences the
 * store reads. The server URL goes into the promo.config.url system property before any test runs
 * and is cleared after all of them.
 */
package net.norbenix

import androidx.test.core.app.ApplicationProvider
import com.dradario.realdrum.launch.AppLauncher
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import promo2.PromoConfigServer

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EtagStoreTest {

    /**
     * Built on the application context, so it reads the same stored values the app writes.
     */
    private val store = EtagStore(ApplicationProvider.getApplicationContext())

    @Test
    fun theServedConfigsEtagIsStoredForTheDeviceLanguage() {
        val activity = AppLauncher.start()
        // The app keeps the config's ETag under the device language ("en" here).
        val language = activity.resources.configuration.locales[0].language
        AppLauncher.waitUntil(activity, 10) { store.getEtag(language) != null }
        // The stored value keeps the double quotes sent in the ETag header.
        assertEquals("\"v7\"", store.getEtag(language))
    }

    @Test
    fun storedEtagCountsAsAbsentWhileTheResetFlagIsSet() {
        store.saveEtag("\"v1\"", "en")
        // Removes the RESET_ETAG_KEY entry from the "Etag Preferences" file directly. Afterwards
        // hasEtag is expected to report false, while getEtag still returns the saved value.
        ApplicationProvider.getApplicationContext<android.content.Context>()
            .getSharedPreferences("Etag Preferences", 0).edit().remove("RESET_ETAG_KEY").commit()

        assertFalse(store.hasEtag("en"))
        assertEquals("\"v1\"", store.getEtag("en"))
    }

    companion object {
        /**
         * One server serves the whole class; it starts when the companion object is initialized.
         */
        private val server = PromoConfigServer("\"v7\"")

        @BeforeClass @JvmStatic
        fun serveConfig() { System.setProperty("promo.config.url", server.url) }

        @AfterClass @JvmStatic
        fun stop() { System.clearProperty("promo.config.url"); server.close() }
    }
}
