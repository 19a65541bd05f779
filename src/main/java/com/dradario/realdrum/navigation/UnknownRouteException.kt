/*
 * Exception raised when no navigation route links two given features.
 */
package com.dradario.realdrum.navigation

import com.dradario.integration.features.base.Feature

class UnknownRouteException(from: Feature, to: Feature) : Exception("There are no routes from $from to $to")
