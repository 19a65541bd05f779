package app.navigation4

import io.reactivex.Single
import lifecycle.Screen2

/**
 * Supplies the start queue of screens the fragment navigator shows after the splash screen.
 */
interface FailCommand {
    fun loadScreens(): Single<Array<Screen2>>
}
