/*
 * Argument-free navigation command from the splash to the solo screen, the same destination
 * SoloNavigation reaches from selroVex.
 */
package app.navigation5

import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.dradario.realdrum2free.R
import lifecycle.Screen2

class SplashSoloNavigation constructor(
    controller: NavController,
    override val destination: Screen2 = Screen2.SOLO,
    @IdRes override val id: Int = R.id.action_splashFragment_to_soloFragment
) : NavigationCommand(controller)
