/*
 * Wraps an Analyst so that purchase event names reach it only through the dedicated purchase
 * methods, since every plain and timed logEvent overload rejects them. Each product method picks
 * the subscription or in-app event name from isSubscription and builds its parameters from a
 * PurchaseEvent. Completed events also get the stored web_ua token and are followed by a revenue
 * event. Construction sends a one-time first-launch event guarded by a shared-preferences flag.
 * Consent, enabling and ending timed events pass straight through.
 */
package app.purchase3

import analytics.Analyst
import android.content.Context
import android.os.Build
import app.attribution.AttributionSource
import app.attribution2.AttributionStore
import java.util.Locale

/**
 * Realization of [PurchaseAnalyst].
 * Logs all the purchase events and passes all the common events to the wrapped Analyst.
 * Adds the web_ua token to completed purchase events.
 *
 * @param wrapped simple analytics realization
 */
open class PurchaseAnalystImpl(
        context: Context,
        private val wrapped: Analyst
) : PurchaseAnalyst {

    /**
     * List of purchase event names, which cannot be logged manually.
     */
    private val PURCHASE_PROPERTIES = arrayOf(
            "subs_purchase_show",
            "subs_purchase_started",
            "subs_purchase_acknowledge_started",
            "subs_purchase_completed",
            "subs_purchase_cancelled",
            "subs_purchase_failed",
            "inapp_purchase_acknowledge_started",
            "inapp_purchase_completed",
            "inapp_purchase_cancelled",
            "inapp_purchase_failed",
            "start_trial",
            "subs_activated",
            "in_app_purchase"
    )

    /**
     * Source of the web_ua token and of the product revenue.
     */
    private val attributionSource: AttributionSource = AttributionStore(context)

    /**
     * The reserved-name array is declared above this block, so it is already set when the
     * first-launch event runs its name check.
     */
    init {
        sendFirstLaunchEvent(context)
    }

    /**
     * Only the two completed event names get web_ua_token, and only when the stored token is
     * neither null nor empty; any other event gets its map back untouched.
     */
    private fun addWebUserAgent(params: Map<String, String>, eventName: String): Map<String, String> {
        if (eventName == "inapp_purchase_completed" || eventName == "subs_purchase_completed") {
            val webUaToken = attributionSource.getToken()
            if (!webUaToken.isNullOrEmpty()) {
                (params as MutableMap<String, String>)["web_ua_token"] = webUaToken
            }
        }
        return params
    }

    /**
     * Checks the event is not related to purchase events and logging manually from client app is permitted.
     * @param [event] event name
     * @throws IllegalStateException if one of [PURCHASE_PROPERTIES] is being logged manually
     */
    private fun checkNotManualEvent(event: String) {
        // Reserved names throw, so they reach the wrapped Analyst only through the purchase
        // methods below; any other name, including the first-launch event, passes.
        if (PURCHASE_PROPERTIES.contains(event)) {
            throw IllegalStateException("""You are logging $event event manually. Use IPurchaseAnalyst.logPurchaseCompleted() instead""")
        }
    }

    /**
     * Called after every product event but acts only on completed ones with a known revenue for
     * the SKU: a revenue of 5 is sent as "5.0", and the currency is always USD, whatever
     * product.currency holds. A null revenue logs nothing.
     */
    private fun logRevenue(eventName: String, sku: String) {
        if (eventName == "inapp_purchase_completed" || eventName == "subs_purchase_completed") {
            attributionSource.getRevenue(sku)?.let {
                wrapped.logEvent(
                        "subs_monetization_value",
                        mapOf(
                                "af_revenue" to it.toFloat().toString(),
                                "af_currency" to "USD"
                        )
                )
            }
        }
    }

    /**
     * Shared path of all product events: includedEventParams chooses which PurchaseEvent map is
     * sent, and a subscription product takes subsEventName while any other takes inAppEventName.
     * The purchase event is logged before any revenue event.
     */
    private fun logEventForProduct(
            subsEventName: String,
            inAppEventName: String,
            product: PurchaseAnalystProduct,
            source: String,
            extraParams: Map<String, String>?,
            includedEventParams: PurchaseEvent.() -> Map<String, String>
    ) {
        val purchaseEvent = PurchaseEvent(product, source, extraParams)
        val eventName = if (product.isSubscription) subsEventName else inAppEventName
        addWebUserAgent(purchaseEvent.includedEventParams(), eventName).let { params: Map<String, String> ->
            wrapped.logEvent(eventName, params)
        }
        logRevenue(eventName, product.sku)
    }

    /**
     * Sends order_id and purchase_token on top of price, currency, screen name, product id, and
     * trial or quantity.
     */
    private fun logPurchaseWithPayment(
            subsEventName: String,
            inAppEventName: String,
            product: PurchaseAnalystProduct,
            source: String,
            extraParams: Map<String, String>?
    ) {
        logEventForProduct(
                subsEventName,
                inAppEventName,
                product,
                source,
                extraParams,
                PurchaseEvent::paramsWithPayment
        )
    }

    /**
     * Same keys as the payment variant minus order_id and purchase_token; used for started and
     * cancelled events.
     */
    private fun logPurchaseWithoutPayment(
            subsEventName: String,
            inAppEventName: String,
            product: PurchaseAnalystProduct,
            source: String,
            extraParams: Map<String, String>?
    ) {
        logEventForProduct(
                subsEventName,
                inAppEventName,
                product,
                source,
                extraParams,
                PurchaseEvent::paramsWithoutPayment
        )
    }

    /**
     * The flag is written before the event is sent, so later launches skip it even if logging
     * fails afterwards.
     */
    private fun sendFirstLaunchEvent(context: Context) {
        val preferences = context.getSharedPreferences("com.dradario.analytics", Context.MODE_PRIVATE)
        if (!preferences.getBoolean("bi_event_sent", false)) {
            preferences.edit().putBoolean("bi_event_sent", true).apply()

            val params = mapOf(
                    "screen" to Layouts.getScreenType(context),
                    "device" to Build.DEVICE,
                    "model" to Build.MODEL
            )

            logEvent("examplesoft_bi_event", params)
        }
    }

    /**
     * Each checked overload validates the name first and then forwards unchanged.
     */
    override fun logEvent(event: String, params: Map<String, String>) {
        checkNotManualEvent(event)
        wrapped.logEvent(event, params)
    }

    override fun logEvent(event: String) {
        checkNotManualEvent(event)
        wrapped.logEvent(event)
    }

    /**
     * Any state other than FAKE, including NOT_DETECTED, counts as a real completion. Follow-up
     * names are reserved and so go to wrapped directly: a trial subscription adds start_trial, a
     * paid subscription adds nothing, and every in-app product adds in_app_purchase. FAKE goes to
     * logFakePurchase, which sends nothing, not even revenue.
     */
    override fun logPurchaseCompleted(product: PurchaseAnalystProduct, source: String, extraParams: Map<String, String>?) {
        if (product.legalityState != PurchaseStatus.FAKE) {
            logPurchaseWithPayment(
                    "subs_purchase_completed",
                    "inapp_purchase_completed",
                    product,
                    source,
                    extraParams
            )
            if (product.isSubscription) {
                if (product.isTrial) {
                    wrapped.logEvent("start_trial")
                }
            } else {
                wrapped.logEvent("in_app_purchase")
            }
        } else {
            logFakePurchase(product, source, extraParams)
        }
    }

    override fun logEvent(event: String, params: Map<String, String>, timed: Boolean) {
        checkNotManualEvent(event)
        wrapped.logEvent(event, params, timed)
    }

    override fun logEvent(event: String, timed: Boolean) {
        checkNotManualEvent(event)
        wrapped.logEvent(event, timed)
    }

    /**
     * fail_reason is added last, so it replaces any fail_reason in extraParams. PurchaseEvent lays
     * the extras over its own keys, so an extra named price replaces the product price, while
     * order_id and purchase_token are set after the extras and win.
     */
    override fun logPurchaseFailed(product: PurchaseAnalystProduct, source: String, failReason: String, extraParams: Map<String, String>?) {
        logPurchaseWithPayment(
                "subs_purchase_failed",
                "inapp_purchase_failed",
                product,
                source,
                (extraParams ?: emptyMap<String, String>())
                        .plus(mapOf(
                                "fail_reason" to failReason
                        ))
        )
    }

    /**
     * SKUs are numbered from 1: [a, b] becomes product_id_1=a and product_id_2=b. Locale.ENGLISH
     * keeps the digits ASCII on any device locale. Extras go in last through the null-tolerant
     * putAll and can replace these keys.
     */
    override fun logPurchaseScreenShow(skusList: List<String>, source: String, extraParams: Map<String, String>?) {
        mutableMapOf("screen_name" to source)
                .apply {
                    skusList.forEachIndexed { index: Int, sku: String ->
                        put(String.format(Locale.ENGLISH, "product_id_%d", index + 1), sku)
                    }
                    putAll(extraParams)
                }
                .let {
                    wrapped.logEvent("subs_purchase_show", it)
                }
    }

    /**
     * Sent straight to wrapped because subs_activated is reserved and the checked logEvent would
     * throw.
     */
    override fun logSubscriptionActivated() {
        wrapped.logEvent("subs_activated")
    }

    /**
     * Pass-through with no name check, like the consent and enabling setters below.
     */
    override fun endTimedEvent(event: String) {
        wrapped.endTimedEvent(event)
    }


    override fun logPurchaseAcknowledgeStarted(product: PurchaseAnalystProduct, source: String, extraParams: Map<String, String>?) {
        logPurchaseWithPayment(
                "subs_purchase_acknowledge_started",
                "inapp_purchase_acknowledge_started",
                product,
                source,
                extraParams
        )
    }

    override fun logFakePurchase(product: PurchaseAnalystProduct, source: String, extraParams: Map<String, String>?) {
        // Fake purchases are not logged here
    }

    override fun setAnalyticsEnabled(enabled: Boolean) {
        wrapped.setAnalyticsEnabled(enabled)
    }

    override fun setConsent(consentGranted: Boolean) {
        wrapped.setConsent(consentGranted)
    }

    /**
     * Started and cancelled events carry no payment fields.
     */
    override fun logPurchaseStarted(product: PurchaseAnalystProduct, source: String, extraParams: Map<String, String>?) {
        logPurchaseWithoutPayment(
                "subs_purchase_started",
                "inapp_purchase_started",
                product,
                source,
                extraParams
        )
    }

    override fun logPurchaseCancelled(product: PurchaseAnalystProduct, source: String, extraParams: Map<String, String>?) {
        logPurchaseWithoutPayment(
                "subs_purchase_cancelled",
                "inapp_purchase_cancelled",
                product,
                source,
                extraParams
        )
    }

    private companion object
}
