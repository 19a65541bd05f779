/*
 * Couples a campaign with its template, load timeout in seconds, nullable pre-cache step and a
 * rate URL.
 */
package app.campaign

import app.promo8.PromoTemplate
import campaign.Campaign
import campaign.SettingsProvider
import campaign.TimedDataProvider

/**
 * Template data container
 * */
data class RateRequestCustomCampaign(
  override val data: Campaign,
  private val promoTemplate: PromoTemplate,
  override val loadTimeoutSeconds: Int,
  override val preCacheStep: Int?,
  val rateUrl: String,
) : SettingsProvider, TimedDataProvider {
  /**
   * Gives out the private template; equals, hashCode and copy still include it.
   */
  override fun getSettings() = promoTemplate
}
