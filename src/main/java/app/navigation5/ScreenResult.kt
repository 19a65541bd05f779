package app.navigation5

import lifecycle.Screen2

/**
 * One route of the fragment navigator: the screen it leads to, the NavController id it navigates
 * with, and navigate2, which returns whether it navigated.
 */
interface ScreenResult {
    val id: Int
    val destination: Screen2
    fun navigate2(): Boolean
}
