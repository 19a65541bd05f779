/*
 * Drives the discount offer screen with RxJava streams whose subscriptions go into the inherited
 * disposables. Attaching a view loads the offer texts, the three price values and the back-press
 * handling. Back presses go through a relay and hide the offer after a short delay. dismiss starts
 * a purchase, and success resets the analytics preferences and hides the offer. All view updates
 * are observed on the Android main thread, and the view is reached through null-safe calls.
 */
package app.selrovex.discount

import app.discount.DiscountOfferPresenter as DiscountOfferContract
import app.discount.DiscountOfferSource
import app.discount.DiscountOfferView
import analytics4.PurchaseAnalytics
import app.onboarding3.PurchaseScreenIdManager
import base.BasePresenter
import base.MvpView
import com.dradario.integration.features.selrovex.discount.base.DiscountOfferFeature
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit

internal class DiscountOfferPresenter(
  private val model: DiscountOfferSource,
  private val purchaseAnalytics: PurchaseAnalytics,
  private val purchaseScreenIdManager: PurchaseScreenIdManager
) : BasePresenter<DiscountOfferView>(), DiscountOfferContract {
  /**
   * onBackPressed pushes into this relay. The subscription made in scheduleSongListOpen is what
   * hides the offer.
   */
  private val openSongListRelay: Subject<Unit> = PublishSubject.create()

  /**
   * The base attachView runs first so the view is set before the streams are subscribed. Back
   * presses only take effect after scheduleSongListOpen has subscribed, because the PublishSubject
   * does not replay earlier events.
   */
  override fun attachView(view: MvpView) {
    super.attachView(view)
    updateTexts()
    showExpiredOffer()
    scheduleSongListOpen()
  }

  /**
   * Returns true to consume the press. Each press emits once, so two quick presses lead to two
   * hideOffer calls about 300 ms later.
   */
  override fun onBackPressed(): Boolean {
    openSongListRelay.onNext(Unit)
    return true
  }

  /**
   * Errors are only printed. onPurchaseSuccess runs when the purchase stream finishes without
   * error.
   */
  override fun dismiss() {
    disposables +=
      model.buyProduct("discount_offer")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy({ it.printStackTrace() }, ::onPurchaseSuccess)
  }

  /**
   * Runs from doOnSuccess in updateTexts, so the screen id is recorded and the purchase tracked
   * before showOffer is called with the same feature.
   */
  private fun applyDiscountOffer(feature: DiscountOfferFeature) {
    val productIds = listOf(feature.expiredSubscriptionId, feature.newSubscriptionId)
    purchaseScreenIdManager.recordScreenId(feature.purchaseScreenId)
    purchaseAnalytics.trackPurchase(productIds, "discount_offer")
  }

  /**
   * The view may be null if it was detached, in which case only the preferences are reset.
   */
  private fun onPurchaseSuccess() {
    purchaseAnalytics.resetPreferences()
    view?.hideOffer()
  }

  private fun scheduleSongListOpen() {
    disposables += openSongListRelay
      .delay(300L, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy {
        view?.hideOffer()
      }
  }

  /**
   * zip waits until all three Singles succeed and then passes the values in order: current price,
   * original price, title. On any error, retryWhen resubscribes to the whole zip after 5 seconds,
   * with no limit on attempts. Errors therefore never reach this subscriber.
   */
  private fun showExpiredOffer() {
    disposables +=
      Singles
        .zip(
          model.observeCurrentPrice(),
          model.observeOriginalPrice(),
          model.observeOfferTitle()
        )
        .retryWhen { it.delay(5L, TimeUnit.SECONDS) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy { (expired, new, period) ->
          view?.showPrices(expired, new, period)
        }
  }

  /**
   * Errors are printed and skip both the analytics step and showOffer.
   */
  private fun updateTexts() {
    disposables +=
      model.observeDiscountOffer()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSuccess(::applyDiscountOffer)
        .subscribeBy(onError = { it.printStackTrace() }, onSuccess = { view?.showOffer(it) })
  }
}
