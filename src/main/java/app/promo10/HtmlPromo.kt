/*
 * HTML promo contract: a load timeout and a creative URL.
 */
package app.promo10

import promos.PromoConfig

interface HtmlPromo : PromoConfig {
    val loadTimeoutSeconds: Int
    val creativeUrl: String
}
