/*
 * Turns one placement JSON object into a concrete placement, choosing the variant by whether
 * event_numbers is present and non-empty.
 */
package com.dradario.custoppromos.campaign.placement

import org.json.JSONObject

fun buildPlacement(jsonObject: JSONObject): Placement {
    val id = jsonObject.getString("id")
    val name = jsonObject.getString("name")
    val slug = jsonObject.getString("slug")
    val eventName = jsonObject.getString("event_name")

    val eventNumbersString = jsonObject.optString("event_numbers")
    // optString gives an empty string for a missing key, so that case falls to the repeat branch,
    // which then requires starting_from and repeat_every.
    return if (eventNumbersString.isNotEmpty()) {
        // For example "1,4,9" becomes [1, 4, 9]; a space or empty item makes toInt throw
        // NumberFormatException.
        val eventNumbers = eventNumbersString.split(",").map { it.toInt() }
        val cardinality = jsonObject.getInt("cardinality")
        PlacementInSet(id, name, slug, eventName, cardinality, eventNumbers)
    } else {
        val startingFrom = jsonObject.getInt("starting_from")
        val repeatsEvery = jsonObject.getInt("repeat_every")
        PlacementRepeatEvery(id, name, slug, eventName, startingFrom, repeatsEvery)
    }
}
