package app.navigation5

import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.dradario.realdrum2free.R
import lifecycle.Screen2

/**
 * SongList-to-solo action; SplashSoloNavigation reaches the same screen from the splash.
 */
class SoloNavigation constructor(
    controller: NavController,
    override val destination: Screen2 = Screen2.SOLO,
    @IdRes override val id: Int = R.id.action_selroVexFragment_to_soloFragment
) : NavigationCommand(controller)
