/*
 * Defines the view, presenter and screen roles of the subscriptions screen and the parameters
 * passed to it. The HTML promo activities read only skuList from these params, which they take
 * from an intent extra.
 */
package com.dradario.promo.ui.subscriptions

import android.os.Parcel
import android.os.Parcelable
import com.dradario.subscriptions.base.BaseContract
import kotlinx.android.parcel.Parcelize

interface SubscriptionContract {

    interface SubscriptionScreen : BaseContract.Screen

    interface SubscriptionView : BaseContract.View {
        fun showAskAgainPopup(onAccept: () -> Unit, onDecline: () -> Unit)
        fun showCrossPromo(onAccept: () -> Unit, onDecline: () -> Unit)
        fun showLoading()
        fun hideLoading()
        fun showSkus()
    }

    interface SubscriptionPresenter : BaseContract.Presenter<SubscriptionView> {
        fun onStart()
        fun setParams(params: SubscriptionParams)
        fun setOnClose(onClose: () -> Unit)
    }

    /**
     * Every field has a default, so an empty instance is valid. The order of skuList matters,
     * because a clicked button's one-digit index picks the SKU at that position.
     */
    @Parcelize
    data class SubscriptionParams(val needShowAskAgainPopup: Boolean = false,
                                  val needShowCrossPromo: Boolean = false,
                                  val canCloseByBackBtn: Boolean = false,
                                  val closeTime: Int = 0,
                                  val skuList: List<String> = listOf()) : Parcelable
}
