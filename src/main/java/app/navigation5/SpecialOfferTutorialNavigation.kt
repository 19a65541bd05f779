/*
 * Supplies the action id from the special offer screen to the tutorial; everything else comes from
 * AbstractTutorialAction.
 */
package app.navigation5

import android.app.Activity
import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.dradario.realdrum2free.R

class SpecialOfferTutorialNavigation(
    activity: Activity,
    controller: NavController,
    @IdRes override val id: Int = R.id.action_specialOfferFragment_to_tutorialFragment
) : AbstractTutorialAction(activity, controller)
