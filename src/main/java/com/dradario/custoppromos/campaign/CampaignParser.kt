/*
 * Parses the top-level "campaigns" array into Campaign objects in array order, passing each
 * element to buildCampaign with the same lookup maps. An exception from any element propagates out
 * of the loop, so no partial list is returned.
 */
package com.dradario.custoppromos.campaign

import com.dradario.custoppromos.campaign.placement.Placement
import com.dradario.custoppromos.campaign.promotemplate.PromoTemplate
import com.dradario.custoppromos.campaign.segment.Segment
import org.json.JSONObject

private const val CAMPAIGNS_JSON_KEY = "campaigns"

fun parseCampaignsFromJson(
    jsonObject: JSONObject,
    idToSegmentMap: Map<String, Segment>,
    idToPromoTemplates: Map<String, PromoTemplate>,
    idToPlacementMap: Map<String, Placement>
): List<Campaign> {
    // A missing "campaigns" key throws JSONException, while an empty array yields an empty list.
    val jsonArray = jsonObject.getJSONArray(CAMPAIGNS_JSON_KEY)
    val campaigns = mutableListOf<Campaign>()
    for (i in 0 until jsonArray.length()) {
        val currentObject = jsonArray.getJSONObject(i)
        val campaign =
            buildCampaign(
                currentObject,
                idToSegmentMap,
                idToPromoTemplates,
                idToPlacementMap
            )
        campaigns.add(campaign)
    }
    return campaigns
}
