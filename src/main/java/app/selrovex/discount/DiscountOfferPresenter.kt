package app.selrovex.discount

import app.discount.DiscountOfferContract
import app.discount.DiscountOfferSource
import app.discount.DiscountOfferView
import analytics4.PurchaseAnalytics
import app.onboarding3.PurchaseScreenIdManager
import base.BasePresenter
import base.MvpView
import com.dradario.integration.features.selrovex.discount.base.DiscountOfferFeature
import java.util.concurrent.TimeUnit
import rx.a
import rx.d
import rx.h
import rx.i

internal class DiscountOfferPresenter(
  private val model: DiscountOfferSource,
  private val purchaseAnalytics: PurchaseAnalytics,
  private val purchaseScreenIdManager: PurchaseScreenIdManager
) : BasePresenter<DiscountOfferView>(), DiscountOfferContract {
  /**
   * onBackPressed pushes into this relay. The subscription made in scheduleSelrovexOpen is what
   * hides the offer.
   */
  private val openSelrovexRelay: ro.f_2<Unit> = ro.c_2.I0()

  /**
   * super.attachView runs first so the view is in place before the three subscriptions start. Each
   * handler checks view for null, so output after detach is dropped.
   */
  override fun attachView(view: MvpView) {
    super.attachView(view)
    updateTexts()
    showExpiredOffer()
    scheduleSelrovexOpen()
  }

  /**
   * Always consumes the back press. The offer is hidden through the relay after the 300 ms step,
   * not here.
   */
  override fun onBackPressed(): Boolean {
    openSelrovexRelay.b(Unit)
    return true
  }

  /**
   * Uses the same "discount_offer" tag as trackOffer. A failure only prints the stack trace, and
   * the offer stays shown.
   */
  override fun dismiss() {
    disposables.a(
      model.buyProduct("discount_offer")
        .n(tn.a_2.a())
        .d({ it.printStackTrace() }, ::onPurchaseSuccess)
    )
  }

  private fun applyDiscountOffer(feature: DiscountOfferFeature) {
    // Product ids are ordered: the expired one first, then the new one.
    val productIds = listOf(feature.expiredSubscriptionId, feature.newSubscriptionId)
    purchaseScreenIdManager.recordScreenId(feature.purchaseScreenId)
    purchaseAnalytics.trackPurchase(productIds, "discount_offer")
  }

  private fun onPurchaseSuccess() {
    purchaseAnalytics.resetPreferences()
    view?.hideOffer()
  }

  private fun scheduleSelrovexOpen() {
    disposables.a(openSelrovexRelay
      .l(300L, TimeUnit.MILLISECONDS)
      .a0(tn.a_2.a())
      .h {
        view?.hideOffer()
      }
    )
  }

  /**
   * Combines current price, original price and offer title into the triple passed to showPrices.
   */
  private fun showExpiredOffer() {
    disposables.a(
      po.c_2
        .b(
          model.observeCurrentPrice(),
          model.observeOriginalPrice(),
          model.observeOfferTitle()
        )
        .C { it.e(5L, TimeUnit.SECONDS) }
        .z(tn.a_2.a())
        .i { (expired, new, period) ->
          view?.showPrices(expired, new, period)
        }
    )
  }

  private fun updateTexts() {
    disposables.a(
      model.observeDiscountOffer()
        .z(tn.a_2.a())
        .n(::applyDiscountOffer)
        .i { view?.setTexts(it) }
    )
  }
}
