/*
 * Immutable value holding a segment's id, name and slug strings.
 */
package com.dradario.custoppromos.campaign.segment

data class Segment(val id: String, val name: String, val slug: String)
