/*
 * Data holder pairing a product id with its type, with a custom toString.
 */
package billing2

data class InAppProduct(val productId: String, val productType: String) {
    override fun toString(): String {
        return "InApp(productId=$productId, productType=$productType)"
    }
}
