/*
 * Placement variant that carries an explicit cardinality and a list of event numbers.
 */
package com.dradario.custoppromos.campaign.placement

class PlacementInSet(
    id: String,
    name: String,
    slug: String,
    eventName: String,
    cardinality: Int,
    val eventNumbers: List<Int>
        ) : Placement(id, name, slug, eventName, cardinality)
