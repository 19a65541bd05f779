package net.norbenix

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EtagStoreTest {

    private val store = EtagStore(ApplicationProvider.getApplicationContext())

    @Test
    fun etagsAreKeptPerUrlOnceOneWasSaved() {
        assertFalse(store.hasEtag("https://cfg.example/a"))
        assertNull(store.getEtag("https://cfg.example/a"))

        store.saveEtag("\"v1\"", "https://cfg.example/a")

        assertTrue(store.hasEtag("https://cfg.example/a"))
        assertEquals("\"v1\"", store.getEtag("https://cfg.example/a"))
        assertFalse(store.hasEtag("https://cfg.example/b"))
    }

    @Test
    fun storedEtagCountsAsAbsentWhileTheResetFlagIsSet() {
        store.saveEtag("\"v1\"", "https://cfg.example/a")
        ApplicationProvider.getApplicationContext<android.content.Context>()
            .getSharedPreferences("Etag Preferences", 0).edit().remove("RESET_ETAG_KEY").commit()

        assertFalse(store.hasEtag("https://cfg.example/a"))
        assertEquals("\"v1\"", store.getEtag("https://cfg.example/a"))
    }
}
