package app.purchase3

import analytics.Analyst

/**
 * The subset of purchase-related events from [Analyst] which should be used only
 * as dedicated events and cant be logged manually.
 *
 * Inherited [Analyst] should never log purchase event names as an event.
 */
interface PurchaseAnalyst : Analyst {

    /**
     * Logs Purchase event.
     * Sends event that purchase was successful and awaiting for purchase acknowledgment
     * @param product purchase inner representation
     * @param source purchase call place, can be a screen name
     * @param extraParams optional params map
     */
    fun logPurchaseAcknowledgeStarted(product: PurchaseAnalystProduct, source: String, extraParams: Map<String, String>?)

    /**
     * Logs Purchase event.
     * Sends event that purchase can already be launched
     * @param product purchase inner representation
     * @param source purchase call place, can be a screen name
     * @param extraParams optional params map
     */
    fun logPurchaseStarted(product: PurchaseAnalystProduct, source: String, extraParams: Map<String, String>?)

    /**
     * Logs purchase event.
     * Sends event that said that purchase was successful.
     * @param product purchase inner representation
     * @param source purchase call place, can be a screen name
     * @param extraParams optional params map
     */
    fun logPurchaseCompleted(product: PurchaseAnalystProduct, source: String, extraParams: Map<String, String>?)

    /**
     * Event designed to track fake purchases.
     * Will be logged instead of the real purchase event.
     * @param product purchase inner representation
     * @param source purchase call place
     * @param extraParams optional params map
     */
    fun logFakePurchase(product: PurchaseAnalystProduct, source: String, extraParams: Map<String, String>?)

    /**
     * Logs purchase event.
     * Sends event that said that purchase was cancelled by the user.
     * @param product purchase inner representation
     * @param source purchase call place, can be a screen name
     * @param extraParams optional params map
     */
    fun logPurchaseCancelled(product: PurchaseAnalystProduct, source: String, extraParams: Map<String, String>?)

    /**
     * Logs purchase event.
     * Sends event that said that purchase failed.
     * @param product purchase inner representation
     * @param source purchase call place, can be a screen name
     * @param failReason purchase fail reason
     * @param extraParams optional params map
     */
    fun logPurchaseFailed(product: PurchaseAnalystProduct, source: String, failReason: String, extraParams: Map<String, String>?)

    /**
     * Logs Purchase event.
     * Sends event that purchase screen was shown and list of items is provided.
     * @param skusList Ids of skus, shown on screen
     * @param source purchase call place, can be a screen name
     * @param extraParams optional params map
     */
    fun logPurchaseScreenShow(skusList: List<String>, source: String, extraParams: Map<String, String>? = null)

    /**
     * Logs subscription activation event.
     */
    fun logSubscriptionActivated()

}
