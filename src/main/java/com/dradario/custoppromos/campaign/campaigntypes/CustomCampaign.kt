/*
 * Holds CampaignData and a PromoTemplate; the data class derives equals, hashCode and copy from
 * exactly these two properties.
 */
package com.dradario.custoppromos.campaign.campaigntypes

import com.dradario.custoppromos.campaign.Campaign
import com.dradario.custoppromos.campaign.CampaignData
import com.dradario.custoppromos.campaign.promotemplate.PromoTemplate

data class CustomCampaign(
    override val campaignData: CampaignData,
    override val promoTemplate: PromoTemplate
) : Campaign, PromoTemplatable
