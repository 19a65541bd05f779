/*
 * Declares ad and banner operations for a page, along with the banner placement rules for each
 * screen type.
 */
package onboarding.contract

import ads2.AdType
import ads2.BannerAd
import com.dradario.integration.features.advertisment.BannerContainer
import lifecycle.Screen2

interface PageView {

    fun loadAd(adId: String)
    fun showBanner(name: String)
    fun trackEvent(type: AdType, name: String)
    fun setPageListener(listener: BannerAd.SizeChangeListener?)
    fun hideBanner()
    fun getBannerContainer(): BannerContainer

    /**
     * Each placement states which banner positions are allowed, plus an offset; SOLO has the
     * smaller offset of 48.
     */
    enum class BannerPlacement(val topBannerAllowed: Boolean,
                               val bottomBannerAllowed: Boolean,
                               val sideBannerAllowed: Boolean,
                               val offset: Int) {
        SONG_LIST(true, true, true, 80),
        SOLO(false, false, false, 48),
        GAME(false, true, false, 80),
        INVISIBLE(false, false, false, 80);

        companion object BannerPlacementFactory {

            /**
             * TUTORIAL shares GAME's placement, and any screen not listed falls back to INVISIBLE,
             * which allows no banner.
             */
            fun forScreenType(screenType: Screen2) = when (screenType) {
                Screen2.SONG_LIST -> SONG_LIST
                Screen2.SOLO -> SOLO
                Screen2.GAME, Screen2.TUTORIAL -> GAME
                else -> INVISIBLE
            }
        }
    }
}
