/*
 * Opens the game screen from selroVex. It packs the chosen song, its forced flag and the musician
 * list into the navigation argument bundle.
 */
package app.navigation5

import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.dradario.realdrum2free.R
import lifecycle.Screen2
import lifecycle.ScreenNavigator.GameParams

class GameNavigation(
    controller: NavController,
    private val params: GameParams,
    override val destination: Screen2 = Screen2.GAME,
    @IdRes override val id: Int = R.id.action_selroVexFragment_to_gameFragment
) : NavigationCommand(controller) {

    override fun navigate2(): Boolean = navigateWithArgs {
        it.putParcelable("com.dradario.integration.extras.song", params.song)
        it.putBoolean("com.dradario.integration.extras.is.song.forced", params.forcedSong)
        // putParcelableArray needs an array, so the musician list is copied with toTypedArray.
        it.putParcelableArray("com.dradario.integration.extras.musicians", params.musicians.toTypedArray())
    }
}
