/*
 * Wraps only CampaignData as a Campaign, with no PromoTemplate and not PromoTemplatable.
 */
package com.dradario.custoppromos.campaign.campaigntypes

import com.dradario.custoppromos.campaign.Campaign
import com.dradario.custoppromos.campaign.CampaignData

data class InterstitialStaticCampaign(
    override val campaignData: CampaignData
) : Campaign
