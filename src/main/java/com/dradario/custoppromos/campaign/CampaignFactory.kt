/*
 * Turns one campaign JSON object into the matching Campaign subtype. campaignDataFromJson reads
 * the fields every campaign shares and resolves placement and segment ids against maps the caller
 * has already built. buildCampaign then switches on the parsed type and, for every type except the
 * two interstitial ones, also resolves the promo_template reference. A missing field, an unknown
 * type or an id absent from its map throws rather than being skipped.
 */
package com.dradario.custoppromos.campaign

import com.dradario.custoppromos.campaign.campaigntypes.CrossPromoCampaign
import com.dradario.custoppromos.campaign.campaigntypes.CustomCampaign
import com.dradario.custoppromos.campaign.campaigntypes.InterstitialStaticCampaign
import com.dradario.custoppromos.campaign.campaigntypes.InterstitialVideoCampaign
import com.dradario.custoppromos.campaign.campaigntypes.NotificationCampaign
import com.dradario.custoppromos.campaign.campaigntypes.RateRequestCustomCampaign
import com.dradario.custoppromos.campaign.campaigntypes.RateRequestNativeCampaign
import com.dradario.custoppromos.campaign.campaigntypes.SubscriptionCampaign
import com.dradario.custoppromos.campaign.placement.Placement
import com.dradario.custoppromos.campaign.promotemplate.PromoTemplate
import com.dradario.custoppromos.campaign.segment.Segment
import org.json.JSONObject

private const val ID_KEY = "id"

fun buildCampaign(
    jsonObject: JSONObject,
    idToSegmentMap: Map<String, Segment>,
    idToPromoTemplates: Map<String, PromoTemplate>,
    idToPlacementMap: Map<String, Placement>
): Campaign {
    // The shared fields are parsed first, so a bad type string or an unresolved segment or
    // placement id fails before any template lookup.
    val data =
        campaignDataFromJson(
            jsonObject,
            idToSegmentMap,
            idToPlacementMap
        )

    // This when is an exhaustive expression over CampaignType, so a new enum constant will not
    // compile until it gets a branch here. Only INTERSTITIAL_STATIC and INTERSTITIAL_VIDEO are
    // built without a promo template.
    return when (data.type) {
        CampaignType.INTERSTITIAL_STATIC -> InterstitialStaticCampaign(data)
        CampaignType.INTERSTITIAL_VIDEO -> InterstitialVideoCampaign(data)
        CampaignType.RATE_REQUEST_CUSTOM -> RateRequestCustomCampaign(
            data, promoTemplateFromJsonArrayWithId(jsonObject, idToPromoTemplates)
        )
        CampaignType.RATE_REQUEST_NATIVE -> RateRequestNativeCampaign(
            data, promoTemplateFromJsonArrayWithId(jsonObject, idToPromoTemplates)
        )
        CampaignType.CUSTOM -> CustomCampaign(
            data, promoTemplateFromJsonArrayWithId(jsonObject, idToPromoTemplates)
        )
        CampaignType.CROSS_PROMO -> CrossPromoCampaign(
            data, promoTemplateFromJsonArrayWithId(jsonObject, idToPromoTemplates)
        )
        CampaignType.SUBSCRIPTION -> SubscriptionCampaign(
            data, promoTemplateFromJsonArrayWithId(jsonObject, idToPromoTemplates)
        )
        CampaignType.NOTIFICATION -> NotificationCampaign(
            data, promoTemplateFromJsonArrayWithId(jsonObject, idToPromoTemplates)
        )
    }
}

fun campaignDataFromJson(
    jsonObject: JSONObject,
    idToSegmentMap: Map<String, Segment>,
    idToPlacementMap: Map<String, Placement>
): CampaignData {
    // impressions_limit falls back to IMPRESSION_LIMIT_UNLIMITED (-1) when absent or not numeric,
    // since optInt returns the default. Every other field uses getString or getJSONArray, which
    // throw JSONException when the key is missing.
    return CampaignData(
        jsonObject.getString("id"),
        jsonObject.getString("name"),
        jsonObject.getString("slug"),
        CampaignType.find(jsonObject.getString("type")),
        jsonObject.getString("target_users"),
        jsonObject.optInt(
            "impressions_limit",
            CampaignData.IMPRESSION_LIMIT_UNLIMITED
        ),
        objectsFromJsonArrayWithId(
            jsonObject,
            "ad_placements",
            idToPlacementMap
        ),
        objectsFromJsonArrayWithId(jsonObject, "segments", idToSegmentMap)
    )
}

/**
 * Each array element is an object whose "id" is looked up in the map, and the list keeps array
 * order. An empty array gives an empty list, and a repeated id adds the same object twice; for
 * example, [{"id":"a"},{"id":"b"}] yields [map["a"], map["b"]].
 */
fun <T> objectsFromJsonArrayWithId(
    jsonObject: JSONObject,
    objectKey: String,
    idToObjectMap: Map<String, T>
): List<T> {
    val objects = mutableListOf<T>()
    val jsonArray = jsonObject.getJSONArray(objectKey)
    (0 until jsonArray.length()).forEach {
        val id = jsonArray.getJSONObject(it).getString(ID_KEY)
        val currentObject = idToObjectMap[id]
        // An id missing from the map throws IllegalStateException, which aborts the whole
        // campaign.
        checkNotNull(currentObject) { "required $objectKey with id $id no found" }
        objects.add(currentObject)
    }
    return objects
}

fun promoTemplateFromJsonArrayWithId(
    jsonObject: JSONObject,
    idToPromoTemplateMap: Map<String, PromoTemplate>
): PromoTemplate {
    val promoTemplateKey = "promo_template"
    val errorMessage = "required field $promoTemplateKey no found"
    // optJSONObject returns null when promo_template is absent or not an object, which leads to
    // error. An object without "id" throws JSONException from getString instead.
    val id = jsonObject.optJSONObject(promoTemplateKey)?.getString(ID_KEY) ?: error(errorMessage)
    return idToPromoTemplateMap[id] ?: error(errorMessage)
}
