package app.navigation5

import lifecycle.Screen2

/**
 * Route used once the activity or its NavController is gone: it leads nowhere and reports that it
 * did not navigate.
 */
class NoopNavigation : ScreenResult {
    override val id: Int = 0
    override val destination: Screen2 = Screen2.UNKNOWN
    override fun navigate2(): Boolean = false
}
