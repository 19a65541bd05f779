/*
 * Holds the fields shared by every placement variant; cardinality defaults to Int.MIN_VALUE when a
 * subclass passes none.
 */
package com.dradario.custoppromos.campaign.placement

abstract class Placement(
        val id: String,
        val name: String,
        val slug: String,
        val eventName: String,
        var cardinality: Int = MIN_CARDINALITY
) {


    companion object {
        const val MIN_CARDINALITY = Int.MIN_VALUE
    }
}
