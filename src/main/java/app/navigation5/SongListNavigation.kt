package app.navigation5

import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.dradario.realdrum2free.R
import lifecycle.Screen2

/**
 * The default action leaves the onboarding trial screen for the selrovex.
 */
class SongListNavigation(
    controller: NavController,
    override val destination: Screen2 = Screen2.SONG_LIST,
    @IdRes override val id: Int = R.id.action_onboardingTrialFragment_to_selroVexFragment
) : NavigationCommand(controller)
