package app.nativeads

import app.controls.GameComponentProvider
import app.songs.BundledSongRepo
import billing.ServedConfig
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.realdrum.launch.AppLauncher
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Native ads from the app's start, up to the call that fills the kit carousel's ad slots: the game component
 * RootActivity gives the game hands the carousel a resolver with the served native_ads feature; the carousel's
 * placement puts each enabled ad of an app that is not installed at its position among the bundled kits.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class NativeAdsFromStartTest {

    @Test
    fun theServedNativeAdTakesItsSlotInTheKitCarousel() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment }
        // The game asks for its component when it starts; the component reads the served features.
        val component = (activity as GameComponentProvider).gameComponent
        AppLauncher.waitUntil(activity, 2) { false }
        val resolver = component.networkService
        val kits = BundledSongRepo(activity).get().toList().blockingGet()

        val slots = NativeAdPlacer.placeAds(resolver, kits)

        assertEquals(kits.size + 1, slots.size)
        val ad = slots[1] as NativeAdItem
        assertEquals("guitar_card" to "https://store.example/guitar", ad.name to ad.url)
        assertEquals(listOf(0, 1, 2), slots.take(3).map { (it as? NativeAdItem)?.position ?: (it as kit.DrumsData).carouselPosition })
    }

    companion object {
        private lateinit var config: ServedConfig

        @BeforeClass @JvmStatic
        fun serveConfig() {
            config = ServedConfig(""""native_ads": {"ads": [
              {"enable": true, "position": 1, "url": "https://store.example/guitar", "native_card_name": "guitar_card",
               "app_id": "com.example.guitar", "imageUrl": "https://store.example/guitar.png"},
              {"enable": false, "position": 0, "url": "https://store.example/piano", "native_card_name": "piano_card",
               "app_id": "com.example.piano"}]}""")
        }

        @AfterClass @JvmStatic
        fun stop() = config.close()
    }
}
