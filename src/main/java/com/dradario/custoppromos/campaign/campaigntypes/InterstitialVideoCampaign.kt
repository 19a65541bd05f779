/*
 * A Campaign holding just CampaignData; equals, hashCode and copy come from that single property.
 */
package com.dradario.custoppromos.campaign.campaigntypes

import com.dradario.custoppromos.campaign.Campaign
import com.dradario.custoppromos.campaign.CampaignData

data class InterstitialVideoCampaign(
    override val campaignData: CampaignData
) : Campaign
