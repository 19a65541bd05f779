/*
 * Defines navigation between Screen2 screens: watch visibility, go to a screen with optional
 * params and direction, read the current screen, or close it. GameParams carries the song,
 * musicians and forcedSong flag for a game screen.
 */
package lifecycle

import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.choosemusician.entity.MusicianVo
import io.reactivex.Observable

interface ScreenNavigator {
    interface ScreenParams
    data class GameParams(
        val song: GameSongVo,
        val musicians: List<MusicianVo>,
        val forcedSong: Boolean
    ) : ScreenParams

    fun observeScreenVisibility(): Observable<Boolean>
    /**
     * Every argument has a default, so nextScreen() with no arguments is valid.
     */
    fun nextScreen(nextScreen: Screen2? = null, params: ScreenParams? = null, isForward: Boolean = true)
    fun currentScreen(): Screen2
    fun closeScreen()
}
