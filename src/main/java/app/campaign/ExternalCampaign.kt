/*
 * Keeps a campaign together with its template, load timeout in seconds, nullable pre-cache step
 * and URL.
 */
package app.campaign

import app.promo8.PromoTemplate
import campaign.Campaign
import campaign.SettingsProvider
import campaign.TimedDataProvider

/**
 * Template data container
 * */
data class ExternalCampaign(
  override val data: Campaign,
  private val promoTemplate: PromoTemplate,
  override val loadTimeoutSeconds: Int,
  override val preCacheStep: Int?,
  val url: String,
) : SettingsProvider, TimedDataProvider {
  /**
   * Exposes the private template as settings; data-class equality still includes it.
   */
  override fun getSettings() = promoTemplate
}
