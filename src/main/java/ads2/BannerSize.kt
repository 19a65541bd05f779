package ads2

/**
 * Requested banner size; AUTO lets the ad network pick it.
 */
enum class BannerSize {
    AUTO
}
