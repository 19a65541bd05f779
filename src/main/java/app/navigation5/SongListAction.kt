package app.navigation5

import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.dradario.realdrum2free.R
import lifecycle.Screen2

//region Implementation of SongList action
class SongListAction(
    controller: NavController,
    override val destination: Screen2 = Screen2.SONG_LIST,
    @IdRes private val destinationId: Int = R.id.selroVexFragment
) : NavigationCommand(controller) {
    /**
     * Defaults target the selrovex screen and its fragment id; callers may override both.
     */
    override val id: Int get() = destinationId
}
//endregion
