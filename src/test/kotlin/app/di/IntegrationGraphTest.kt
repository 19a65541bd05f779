/*
 * Starts the flavour's App under Robolectric, so DradarioApplication builds its dependency graph
 * in onCreate. The test checks that the injected song catalogue is a SongPackManager. It checks
 * that a preference written through the app is seen by a fresh IntegrationPreferences, and that
 * loading the packs sends nothing to the error logger.
 */
package app.di

import app.storage.ErrorListener
import com.dradario.integration.DradarioApplication
import com.dradario.integration.data.api.ContentUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import songs.SongPackManager

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = IntegrationGraphTest.App::class)
class IntegrationGraphTest {

    /** The flavour's part of the integration library: its endpoints, build number and error sink. */
    class App : DradarioApplication() {
        /**
         * Collects every Throwable handed to the error logger, so the test can assert that none
         * arrived.
         */
        val errors = mutableListOf<Throwable>()
        override fun getContentUrl() = ContentUrl("https://meta.example/", "https://packs.example/")
        override fun getAppId() = 312
        override fun getErrorLogger2() = ErrorListener { errors += it }
    }

    @Test
    fun onCreateBuildsTheGraphAndInjectsTheSongCatalogueAndPreferences() {
        // Robolectric creates the App class named in @Config, so this cast holds.
        val app = RuntimeEnvironment.getApplication() as App

        assertTrue(app.songsRepository is SongPackManager)
        app.preferences.isTutorialCompleted = true
        // A second IntegrationPreferences over the same context must see the flag, so the value
        // lives in shared storage and not only in the injected object.
        assertTrue(di.IntegrationPreferences(app).isTutorialCompleted)
        // The catalogue is read through the graph's database and bundled pack sources.
        val packs = app.songsRepository.getSongPacks().blockingGet()
        assertTrue(packs.isNotEmpty())
        assertEquals(emptyList<Throwable>(), app.errors)
    }
}
