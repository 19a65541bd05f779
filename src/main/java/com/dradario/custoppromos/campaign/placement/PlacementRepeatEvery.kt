/*
 * Placement variant described by a start value and an interval; it leaves cardinality at the base
 * default.
 */
package com.dradario.custoppromos.campaign.placement

class PlacementRepeatEvery(
    id: String,
    name: String,
    slug: String,
    eventName: String,
    val startingFrom: Int,
    val repeatsEvery: Int
) : Placement(id, name, slug, eventName) {
}
