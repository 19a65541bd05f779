/*
 * Describes one purchasable item: its sku, type, purchase status, pricing, trial and offer
 * details. The fields bought, orderId, purchaseToken and legalityState are mutable, so a purchase
 * flow can update the same instance in place. The secondary constructors build a product from an
 * sku and a type, and a string type is mapped through ProductType.fromType. The predicates
 * classify the product by its type and by whether it has a free trial. toString prints every
 * field, private ones included.
 */
package app.billing

class BillingProduct(
    val sku: String,
    var bought: Boolean = false,
    val productType: ProductType = ProductType.SUBSCRIPTION,
    var orderId: String = "",
    var purchaseToken: String = "",
    val priceAmount: Float = 0f,
    val price: String = "",
    private val name: String = "",
    private val description: String = "",
    val currency: String = "",
    private val trialPeriod: Long = 0L,
    val freeTrialPeriod: Period? = null,
    private val introductoryPricePeriod: Period? = null,
    private val introductoryPrice: String ? = null,
    private val introductoryPriceAmount: Float ? = null,
    var legalityState: LegalityState = LegalityState.NOT_DETECTED,
    private val subscriptionPeriod: String = "",
    val offerIndex: Int = 0,
    private val offerTags: List<String> = listOf()
) {

    /**
     * Leaves all pricing and status fields at their defaults, so price is empty and bought is
     * false until they are set.
     */
    constructor(sku: String, type: ProductType) : this(sku, productType = type)

    /**
     * Any null or unrecognised type string becomes NON_CONSUMABLE. For example, "consumable" maps
     * to CONSUMABLE, but "Consumable" does not.
     */
    constructor(sku: String, type: String?) : this(sku, ProductType.fromType(type))

    enum class ProductType(val type: String) {
        NON_CONSUMABLE("nonConsumable"),
        CONSUMABLE("consumable"),
        SUBSCRIPTION("subscription");

        companion object {
            /**
             * Scans the enum values in order and compares the exact, case-sensitive type string.
             */
            fun fromType(type: String?): ProductType {
                for (productType in ProductType.values()) {
                    if (type == productType.type) {
                        return productType
                    }
                }
                // Falls back to NON_CONSUMABLE for null or unknown input instead of throwing.
                return NON_CONSUMABLE
            }
        }
    }

    enum class LegalityState {
        NOT_DETECTED, FAKE, LEGAL
    }

    override fun toString(): String {
        return ("IaProduct(sku='" + sku + "'" +
                ", isBought=" + bought +
                ", productType=" + productType +
                ", orderId='" + orderId + "'" +
                ", purchaseToken='" + purchaseToken + "'" +
                ", priceAmount=" + priceAmount +
                ", price='" + price + "'" +
                ", name='" + name + "'" +
                ", description='" + description + "'" +
                ", currency='" + currency + "'" +
                ", trialPeriod=" + trialPeriod +
                ", freeTrialPeriod=" + freeTrialPeriod +
                ", introductoryPricePeriod=" + introductoryPricePeriod +
                ", introductoryPrice=" + introductoryPrice +
                ", introductoryPriceAmount=" + introductoryPriceAmount +
                ", legalityState=" + legalityState +
                ", subscriptionPeriod='" + subscriptionPeriod + "'" +
                ", offerIndex=" + offerIndex +
                ", offerTags=" + offerTags +
                ")")
    }

    fun hasFreeTrialPeriod(): Boolean {
        return !this.freeTrialPeriod.isNullOrZero()
    }

    fun isConsumable(): Boolean {
        // Enum constants are singletons, so === matches exactly as == would.
        return productType === ProductType.CONSUMABLE
    }

    fun isSubscription(): Boolean {
        return productType === ProductType.SUBSCRIPTION
    }

    @Deprecated("")
    fun isFreeTrial(): Boolean{
        return hasFreeTrialPeriod()
    }

}
