package specialoffer

import base.MvpView
import com.dradario.integration.features.specialoffer.SpecialOfferFeature

/**
 * What the special offer presenter asks of its screen.
 */
interface SpecialOfferView : MvpView {
    fun showFeature(feature: SpecialOfferFeature)
    fun showPrice(price: String)
    fun showLoading()
}
