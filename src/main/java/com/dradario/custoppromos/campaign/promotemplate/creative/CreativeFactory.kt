/*
 * Maps one JSON object to a Creative by reading its id, name and language strings; a missing key
 * throws JSONException.
 */
package com.dradario.custoppromos.campaign.promotemplate.creative

import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun buildCreative(jsonObject: JSONObject) = Creative(
        id = jsonObject.getString("id"),
        name = jsonObject.getString("name"),
        language = jsonObject.getString("language")
)
