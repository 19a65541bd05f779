package app.campaign

import campaign.Campaign
import campaign.DataProvider

/**
 * Campaign data container
 * */
data class RateRequestNativeCampaign(override val data: Campaign) : DataProvider
