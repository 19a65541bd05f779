/*
 * Rate-request promo contract; it adds nothing to PromoConfig.
 */
package app.promo10

import promos.PromoConfig

interface RateRequestPromo : PromoConfig
