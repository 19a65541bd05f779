package orientation

/**
 * Screen orientation a promo screen is shown in; SENSOR keeps the device's current one.
 */
enum class PromoOrientationProvider {
    LANDSCAPE,
    PORTRAIT,
    SENSOR
}
