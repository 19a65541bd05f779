/*
 * Wraps a promo2.PromoManager built during construction from a ConfigManager and a completion
 * subject. Calls from the menu and the config flow are routed into it. These include enabling,
 * resetting, listing the products that promos sell and registering interceptors. The completion
 * subject is shared with the inner manager, and reset completes it.
 */
package app.rx

import app.billing.BillingProduct
import app.events.EventSender
import app.menu.Switchable
import com.dradario.custompromos.promos.promo.PromoType
import android.app.Application
import config.manager.ConfigManager
import lanvitec.CrossPromoListener
import eventfilter.EventFilter
import events.ConfigFlowController
import errors.DefaultErrorHandler
import app.purchase.BillingController
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import userid.DefaultUserIdProvider
import orientation.PromoOrientationProvider
import interceptor.PromoInterceptor

class PromoManager(
    application: Application,
    crossPromo: CrossPromoListener,
    stConfigProvider: ConfigProvider,
    analyticsSender: EventSender,
    billingController: BillingController
) : Switchable, ConfigFlowController {
    val promoController: promo2.PromoManager
    /**
     * Passed to the inner manager at construction. Completing it through reset is the signal the
     * inner manager receives.
     */
    private val completionSubject: CompletableSubject = CompletableSubject.create()
    private val eventFilter: EventFilter = PromoEventFilter()
    private val adapters: MutableMap<PromoType, PromoInterceptor> = HashMap<PromoType, PromoInterceptor>()
    private var completed = false
    /**
     * Enabling dismisses the current promo, and disabling installs eventFilter on the controller.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            promoController.dismiss()
        } else {
            promoController.setFilter(eventFilter)
        }
    }

    /**
     * The completed flag limits completion to the first call. Later calls do nothing.
     */
    override fun reset() {
        if (!completed) {
            completed = true
            completionSubject.onComplete()
        }
    }

    /**
     * fromCallable defers the query to each subscription and runs it on the io scheduler. Promos
     * with an empty productId are dropped, so a promo with id "" never becomes a BillingProduct.
     */
    override fun observeNamedPromos(): Single<Set<BillingProduct>> {
        return Single.fromCallable {
            promoController.getPromos2()
                .filter{ promo -> promo.productId.length > 0 }
                .map{ promo -> BillingProduct(promo.productId, promo.productType) }
                .toSet()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Throws IllegalStateException if the adapters map already holds this type. Otherwise the
     * interceptor goes straight to the controller.
     */
    fun addAdapter(adapter: PromoEntry) {
        val type: PromoType = adapter.type
        val interceptor: PromoInterceptor = adapter.interceptor
        if (adapters.containsKey(type)) {
            throw IllegalStateException("Adapter for $type is already added")
        }
        promoController.showPromoWithInterceptor(type, interceptor)
    }

    override fun observeReady(): Observable<Boolean> {
        return promoController.observeConfigLoaded()
    }

    val promoController2: promo2.PromoManager
        get() = promoController

    fun showInterstitial() {
        promoController.showPromo(PromoType.INTERSTITIAL)
    }

    /**
     * Matches by substring, so any event name containing one of the three fragments is accepted,
     * for example "song_played_full".
     */
    private class PromoEventFilter : EventFilter {
        override fun accepts(eventName: String): Boolean {
            return eventName.contains("coming_soon_clicked")
                    || eventName.contains("song_played")
                    || eventName.contains("purchase_from_finish_screen")
        }
    }

    companion object {}

    /**
     * Kotlin runs initializers in textual order. Because this block comes after the property
     * declarations, completionSubject already exists when it is handed to the controller.
     */
    init {
        val configManager: ConfigManager = ConfigManager(
            application,
            stConfigProvider.configUrl,
            analyticsSender,
            billingController,
            crossPromo,
            errorHandler = DefaultErrorHandler(),
            defaultConfigAssetFilePath = stConfigProvider.configPath,
            logLevel = stConfigProvider.fallbackStatus,
            customDeviceType = stConfigProvider.deviceType,
            promoOrientation = PromoOrientationProvider.LANDSCAPE,
            customUserInfoResolver = DefaultUserIdProvider()
        )
        promoController = promo2.PromoManager(configManager, completionSubject)
    }
}
