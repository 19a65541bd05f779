/*
 * Reads the ad_placements array and builds a placement from each element, keyed by its id.
 */
package com.dradario.custoppromos.campaign.placement

import org.json.JSONObject

private const val PLACEMENT_JSON_KEY = "ad_placements"

fun parsePlacementsFromJson(json: JSONObject) : Map<String, Placement> {
    val result: MutableMap<String, Placement> = mutableMapOf()
    with(json.getJSONArray(PLACEMENT_JSON_KEY)) {
        for (i in 0 until length()) {
            getJSONObject(i).let {
                val placement = buildPlacement(it)
                // A later element with a repeated id replaces the earlier one.
                result[placement.id] = placement
            }
        }
    }
    return result
}
