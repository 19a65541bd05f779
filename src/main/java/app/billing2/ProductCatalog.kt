/*
 * Caches store product details and purchases in thread-safe collections. It turns each
 * ProductDetails into one BillingProduct for a one-time product, or one per offer for a
 * subscription. The public update methods delegate to private store helpers, which ignore null
 * input. Since both pass clearExisting as false, new data is merged into what is already held
 * rather than replacing it. Purchases are keyed by their first product id, so a later purchase of
 * the same product overwrites the earlier one. The getters return snapshots copied into new lists.
 */
package app.billing2

import app.billing.BillingProduct
import billing.BillingPeriod
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

class ProductCatalog {
    /**
     * Adding a product equal to one already held leaves the set unchanged.
     */
    private val productDetails = CopyOnWriteArraySet<BillingProduct>()
    private val offerCounts = ConcurrentHashMap<String, Int>()
    private val purchaseMap = ConcurrentHashMap<String, Purchase>()

    fun updateSkuDetails(skuDetails: List<ProductDetails>?) = storeSkuDetails(skuDetails, clearExisting = false)

    fun updatePurchases(purchases: List<Purchase>?) = storePurchases(purchases, clearExisting = false)

    fun addPurchase(purchase: Purchase) {
        // Only the first product id is used as the key; a purchase with an empty products list is
        // ignored.
        purchase.products.firstOrNull()?.let {
            purchaseMap[it] = purchase
        }
    }

    /**
     * Returns the removed purchase, or null if nothing was stored under that sku.
     */
    fun removePurchase(sku: String) = purchaseMap.remove(sku)

    /**
     * Subscription products match by their offer's position in subscriptionOfferDetails, counting
     * from 0, so the sku plus an index picks one offer.
     */
    fun findProductOffer(sku: String, offerIndex: Int): BillingProduct? =
        productDetails.firstOrNull { it.sku == sku && it.offerIndex == offerIndex }

    fun getPurchase(sku: String): Purchase? = purchaseMap[sku]

    fun getPurchases(): List<Purchase> = purchaseMap.values.toList()

    fun getProducts(): List<BillingProduct> = productDetails.toList()

    private fun storeSkuDetails(skuDetails: List<ProductDetails>?, clearExisting: Boolean) {
        // A null list is a no-op and leaves the existing products in place.
        skuDetails ?: return
        if (clearExisting) productDetails.clear()

        // Any product type other than INAPP is handled as a subscription.
        skuDetails.forEach { details ->
            if (details.productType == BillingClient.ProductType.INAPP) {
                // A one-time product without oneTimePurchaseOfferDetails yields null and is not
                // added.
                buildOneTimeProduct(details)?.let(productDetails::add)
            } else {
                productDetails += buildSubscriptionProducts(details)
            }
        }
    }

    private fun storePurchases(
        purchases: List<Purchase>?,
        clearExisting: Boolean
    ) {
        // A null list is a no-op and keeps the stored purchases.
        purchases ?: return

        if (clearExisting) purchaseMap.clear()

        purchases.forEach { purchase ->
            purchaseMap[purchase.products.first()] = purchase
        }
    }

    /**
     * One-time products are always built as NON_CONSUMABLE, and their price comes from the single
     * one-time offer.
     */
    private fun buildOneTimeProduct(details: ProductDetails): BillingProduct? {
        val offer = details.oneTimePurchaseOfferDetails ?: return null
        return BillingProduct(
            sku = details.productId,
            productType = BillingProduct.ProductType.NON_CONSUMABLE,
            priceAmount = microsToCurrency(offer.priceAmountMicros.toFloat()),
            price = offer.formattedPrice,
            name = details.name,
            description = details.description,
            currency = offer.priceCurrencyCode
        )
    }

    private fun buildSubscriptionProducts(details: ProductDetails): List<BillingProduct> {
        // With no subscription offers, nothing is added and no offer count is recorded.
        val offers = details.subscriptionOfferDetails ?: return emptyList()
        // Replaces any earlier count for the same product id.
        offerCounts[details.productId] = offers.size
        return offers.mapIndexed { index, offer ->
            // The last phase carries the regular price; a free phase is a trial, a cheaper paid one an intro offer
            val fullPricePhase = offer.pricingPhases.pricingPhaseList.last()
            // Only the first zero-price phase is treated as the trial.
            val freeTrialPhase = offer.pricingPhases.pricingPhaseList.firstOrNull { it.priceAmountMicros == 0L }
            // Example: phases of 0, 990000 and 4990000 micros give a trial from the first, an
            // intro price of 0.99 from the second and a full price of 4.99 from the last.
            val introPricePhase = offer.pricingPhases.pricingPhaseList.firstOrNull {
                it.priceAmountMicros > 0 && it.priceAmountMicros < fullPricePhase.priceAmountMicros
            }
            BillingProduct(
                sku = details.productId,
                priceAmount = microsToCurrency(fullPricePhase.priceAmountMicros.toFloat()),
                price = fullPricePhase.formattedPrice,
                name = details.name,
                description = details.description,
                currency = fullPricePhase.priceCurrencyCode,
                productType = BillingProduct.ProductType.SUBSCRIPTION,
                freeTrialPeriod = freeTrialPhase?.billingPeriod?.let { BillingPeriod.parse(it) },
                introductoryPricePeriod = introPricePhase?.billingPeriod?.let { BillingPeriod.parse(it) },
                introductoryPrice = introPricePhase?.formattedPrice,
                introductoryPriceAmount = introPricePhase?.let { microsToCurrency(it.priceAmountMicros.toFloat()) },
                subscriptionPeriod = fullPricePhase.billingPeriod,
                offerIndex = index,
                offerTags = offer.offerTags
            )
        }
    }

    /**
     * Divides by one million, so 4990000 micros becomes 4.99.
     */
    private fun microsToCurrency(priceMicros: Float) = priceMicros / 1000000f
}
