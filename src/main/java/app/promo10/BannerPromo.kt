/*
 * Banner promo contract: a creative URL plus a load timeout in seconds.
 */
package app.promo10

import promos.PromoConfig

interface BannerPromo : PromoConfig {
    val creativeUrl: String
    val loadTimeoutSeconds: Int
}
