/*
 * Exception thrown when no route connects the two given screens.
 */
package app.navigation4

import lifecycle.Screen2

class NoRouteException(from: Screen2, to: Screen2) : Exception(
    "There are no routes from $from to $to"
)
