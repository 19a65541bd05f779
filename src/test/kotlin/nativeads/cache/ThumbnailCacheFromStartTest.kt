package nativeads.cache

import app.controls.GameComponentProvider
import app.nativeads.NativeAdView
import app.screen.PlayScreen
import app.ui.SettingsScreen
import app.welvarix.HeadlessGame
import com.dradario.core.features.nativeads.NativeAdsFeature
import com.dradario.realdrum.launch.AppLauncher
import moreapps.LocalServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import widgets2.ThreeButtonBar
import java.io.File

/**
 * The kit carousel's native ad thumbnail from the app's start: the served native_ads feature puts an ad in the
 * free-play settings carousel; its image is downloaded into the thumbnail disk cache (.thumbs) and shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ThumbnailCacheFromStartTest {

    @Test
    fun theServedAdImageIsCachedAndShownInTheKitCarousel() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        server.awaitFeature(activity, "native_ads", NativeAdsFeature::class.java)
        AppLauncher.acceptConsent(activity)
        val game = HeadlessGame.of(HeadlessGame.openSolo(activity))
        try {
            assertTrue(game.waitUntil { game.game.currentScreen is PlayScreen })
            game.tap(game.find<ThreeButtonBar>().children[3])
            assertTrue(game.waitUntil { game.game.currentScreen is SettingsScreen })

            // Shown at the image's size (4 x 3) once it is in the cache.
            val ad = game.find<NativeAdView>()
            game.waitUntil(10) { ad.width == 4f }
            assertEquals(4f to 3f, game.onGameThread { ad.width to ad.height })
            val thumbs = File((activity as GameComponentProvider).gameComponent.networkService.locale)
            assertTrue(thumbs.walk().any { it.isFile && it.readText() == BMP })
        } finally {
            game.stop()
        }
    }

    companion object {
        /** A 4 x 3 grey BMP (24 bits a pixel), every byte below 0x80 so it is served as text. */
        private val BMP = "BM\u005a\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0036\u0000\u0000\u0000\u0028\u0000\u0000\u0000" +
            "\u0004\u0000\u0000\u0000\u0003\u0000\u0000\u0000\u0001\u0000\u0018\u0000" + "\u0000".repeat(24) + "\u0040".repeat(36)
        private val server = LocalServer(emptyMap())

        @BeforeClass @JvmStatic
        fun serve() {
            server.pages["/thumb.bmp"] = BMP
            server.pages["/config"] = LocalServer.config(""""native_ads": {"ads": [{"enable": true, "position": 1,
                "url": "https://store.example/guitar", "native_card_name": "guitar_card", "app_id": "com.example.guitar",
                "imageUrl": "${server.url("/thumb.bmp")}"}]}""")
            System.setProperty("promo.config.url", server.url("/config"))
        }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty("promo.config.url")
            server.close()
        }
    }
}
