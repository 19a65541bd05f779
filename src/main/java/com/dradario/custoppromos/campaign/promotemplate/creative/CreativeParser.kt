/*
 * Turns the array under the "creatives" key into a mutable list of Creative, in array order, using
 * buildCreative for each element. Any bad element aborts the whole parse with JSONException.
 */
package com.dradario.custoppromos.campaign.promotemplate.creative

import org.json.JSONException
import org.json.JSONObject

const val CREATIVE_JSON_KEY = "creatives"

@Throws(JSONException::class)
fun parseCreativesFromJson(json: JSONObject) = mutableListOf<Creative>().apply {
    val creativesArr = json.getJSONArray(CREATIVE_JSON_KEY)

    for (i in 0 until creativesArr.length()) {
        val creativeObj = creativesArr.getJSONObject(i)
        add(buildCreative(creativeObj))
    }

}
