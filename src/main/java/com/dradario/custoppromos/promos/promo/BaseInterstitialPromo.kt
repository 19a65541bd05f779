/*
 * Gives interstitial promos one shared handleShow that only logs the call under the tag each
 * subclass supplies.
 */
package com.dradario.custoppromos.promos.promo

import android.app.Activity
import android.util.Log
import com.dradario.custoppromos.promos.config.BasePromoConfig

internal abstract class BaseInterstitialPromo(config: BasePromoConfig) : BasePromo<BasePromoConfig>(config) {
    abstract val tag: String

    override fun handleShow(activity: Activity, requestCode: Int) {
        Log.d(tag, "handleShow")
    }
}
