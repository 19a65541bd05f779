package pricing

/**
 * Formatted prices shown by the premium promo: the active offer (normalPrice), the expired offer
 * (discountPrice) and the full price (productPrice); sku is the product the promo sells.
 */
data class PriceInfo(
    val normalPrice: String,
    val discountPrice: String,
    val productPrice: String,
    val sku: String
)
