package app.campaign

import campaign.Campaign
import campaign.DataProvider

/**
 * Campaign data container
 * */
data class CustomCampaign(override val data: Campaign, val customType: String, val customParams: Map<String, Any?>) :
  DataProvider
