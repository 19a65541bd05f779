package app.campaign

import campaign.Campaign
import campaign.TimedDataProvider

/**
 * Campaign data container
 * */
data class InterstitialCampaign(
  override val data: Campaign,
  override val loadTimeoutSeconds: Int,
  override val preCacheStep: Int?,
) : TimedDataProvider
