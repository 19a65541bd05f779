/*
 * Maps one JSON object to a Segment from its id, slug and name strings; a missing key throws
 * JSONException.
 */
package com.dradario.custoppromos.campaign.segment

import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun buildSegment(jsonObject: JSONObject) = Segment(
        id = jsonObject.getString("id"),
        slug = jsonObject.getString("slug"),
        name = jsonObject.getString("name")
)
