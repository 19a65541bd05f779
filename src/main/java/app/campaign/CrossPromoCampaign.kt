/*
 * Holds a campaign with its template, load timeout in seconds, nullable pre-cache step and URL.
 */
package app.campaign

import app.promo8.PromoTemplate
import campaign.Campaign
import campaign.SettingsProvider
import campaign.TimedDataProvider

/**
 * Template data container
 * */
data class CrossPromoCampaign(
  override val data: Campaign,
  private val promoTemplate: PromoTemplate,
  override val loadTimeoutSeconds: Int,
  override val preCacheStep: Int?,
  val url: String,
) : SettingsProvider, TimedDataProvider {
  /**
   * Returns the private template, which equals and copy still compare and carry.
   */
  override fun getSettings() = promoTemplate
}
