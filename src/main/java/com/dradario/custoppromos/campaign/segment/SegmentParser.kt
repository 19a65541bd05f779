/*
 * Builds a map from segment id to Segment out of the "segments" JSON array, using buildSegment for
 * each element.
 */
package com.dradario.custoppromos.campaign.segment

import org.json.JSONException
import org.json.JSONObject

private const val SEGMENTS_JSON_KEY = "segments"

@Throws(JSONException::class)
fun parseSegmentsFromJson(json: JSONObject) = mutableMapOf<String, Segment>().apply {
    val segmentsArr = json.getJSONArray(SEGMENTS_JSON_KEY)

    for (i in 0 until segmentsArr.length()) {
        val segmentObj = segmentsArr.getJSONObject(i)
        val segment = buildSegment(segmentObj)
        // A later element whose id was already seen replaces the earlier segment in the map.
        put(segment.id, segment)
    }

}
