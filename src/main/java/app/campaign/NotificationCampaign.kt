/*
 * Holds a campaign with its template, load timeout in seconds and nullable pre-cache step, with no
 * URL.
 */
package app.campaign

import app.promo8.PromoTemplate
import campaign.Campaign
import campaign.SettingsProvider
import campaign.TimedDataProvider

/**
 * Template data container
 * */
data class NotificationCampaign(
  override val data: Campaign,
  private val promoTemplate: PromoTemplate,
  override val loadTimeoutSeconds: Int,
  override val preCacheStep: Int?,
) : SettingsProvider, TimedDataProvider {
  /**
   * Returns the private template, which equals and copy still use.
   */
  override fun getSettings() = promoTemplate
}
