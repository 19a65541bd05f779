/*
 * Common base for promos: it holds the config, reports the promo's lifecycle events and decides
 * whether the promo renders itself. show stores the activity weakly and reports an impression
 * through the default listener. Actions reaching that listener go first to the external listener,
 * then to the optional interceptor, and only those not intercepted reach the internal listener,
 * which renders show actions through the subclass's showInActivity. Subclasses report outcomes
 * with the notify methods, each mapping to one report call on the default listener.
 */
package app.promo4

import android.app.Activity
import app.android.isTrue
import app.promo3.PromoAction
import app.promo3.PromoEventReporter
import app.promo7.isPromoShowAction
import com.dradario.custompromos.promos.promo.PromoType
import java.lang.ref.WeakReference
import promos.PromoConfig
import promo.PromoRule
import interceptor.PromoInterceptor

abstract class PromoBase<T : PromoConfig> protected constructor(
        val config: T,
        protected val relatedCampaignId: String
) {

    /**
     * These properties read through to config on every access.
     */
    val version: Int
        get() = config.version

    val actions: List<PromoRule>
        get() = config.conditions

    val campaignName: String
        get() = config.title

    val promoType: PromoType
        get() = config.type

    private val interceptListener: InterceptListener = InterceptListener()

    private var interceptor: PromoInterceptor? = null

    private var promoListener: PromoEventReporter? = null

    private val actionListener: DefaultActionListener = DefaultActionListener()

    fun show(activity: Activity) {
        interceptListener.setActivity(activity)
        actionListener.reportImpression(config)
    }

    fun hasInterceptor(): Boolean {
        return interceptor != null
    }

    protected abstract fun showInActivity(activity: Activity)

    protected fun notifyShown() {
        // Reports through reportCanceled, so a promo closed without a click is recorded as
        // canceled.
        actionListener.reportCanceled(config)
    }

    protected fun notifyClicked() {
        actionListener.reportClicked(config)
    }

    protected fun notifyClosed() {
        actionListener.reportClosed(config)
    }

    protected fun notifyFailed() {
        actionListener.reportFailedToShow(config)
    }

    protected fun notifyDismissed() {
        // Called by InterstitialPromo.dismiss; reports the pre-cache event.
        actionListener.reportPrecache(config)
    }

    fun setInterceptor(interceptor: PromoInterceptor?) {
        this.interceptor = interceptor
    }

    fun setListener(listener: PromoEventReporter?) {
        promoListener = listener
    }

    // The interceptor sees every action first; whatever it doesn't take falls through to the default handling
    private inner class DefaultActionListener : PromoEventReporter() {

        override fun dispatchAction(promoAction: PromoAction, promoConfig: PromoConfig) {
            promoListener?.dispatchAction(promoAction, promoConfig)
            // The interceptor receives a flow controller holding this config and this listener.
            val promoActionResult = interceptor?.intercept(promoAction, promoConfig, PromoInterceptor.PromoFlowController(promoConfig, this))
            val isIntercepted = promoActionResult?.isIntercepted().isTrue()
            if (!isIntercepted) {
                interceptListener.dispatchAction(promoAction, promoConfig)
            }
        }

    }

    private inner class InterceptListener : PromoEventReporter() {

        private var activityRef: WeakReference<Activity>? = null

        override fun dispatchAction(promoAction: PromoAction, promoConfig: PromoConfig) {
            if (promoAction.isPromoShowAction()) {
                val activity = activityRef?.get()
                    ?: notifyFailed().let { return }
                showInActivity(activity)
            }
        }

        fun setActivity(activity: Activity) {
            activityRef = WeakReference(activity)
        }

    }

}
