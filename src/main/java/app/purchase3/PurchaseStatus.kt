package app.purchase3

/**
 * Provides purchase status
 *
 */
enum class PurchaseStatus {
    /**
     * Purchase status not detected yet
     */
    NOT_DETECTED,

    /**
     * Current purchase is fake
     */
    FAKE,

    /**
     * Current purchase is legit
     */
    LEGAL,
}
