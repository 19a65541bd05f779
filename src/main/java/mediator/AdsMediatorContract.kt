package mediator

import ads2.AdType
import ads2.BannerAd
import com.dradario.integration.features.advertisment.BannerContainer

/**
 * The screen that hosts the ad banner, as the banner presenter drives it.
 */
interface AdsMediatorContract {
    val bannerContainer: BannerContainer
    fun trackEvent(type: AdType, impressionSource: String)
    fun setPageListener(listener: BannerAd.SizeChangeListener?)
    fun setPremium(isActive: Boolean)
    fun hideBanner()
    fun loadAd(loadingSource: String)
    fun showBanner(impressionSource: String)
}
