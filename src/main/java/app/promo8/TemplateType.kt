package app.promo8

/**
 * Decides whether a promo appears in the promos list.
 */
enum class TemplateType {
    /** Promo in promos list */
    PROMO,
    /**
     * Promo that is not needed to show in promos list.
     */
    NOTIFICATION
}
