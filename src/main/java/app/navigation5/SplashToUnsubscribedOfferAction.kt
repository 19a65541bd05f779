/*
 * A command to the unsubscribed offer screen with a fixed action id and destination. Unlike
 * AbstractUnsubscribedOfferAction, it adds no check of the user's subscription state.
 */
package app.navigation5

import androidx.navigation.NavController
import com.dradario.realdrum2free.R.id as ViewIds
import lifecycle.Screen2

class SplashToUnsubscribedOfferAction(controller: NavController) : NavigationCommand(controller) {
    private val _actionId = ViewIds.action_splashFragment_to_UnsubscribedOfferFragment
    private val _destination = Screen2.UNSUBSCRIBED_OFFER

    override val destination: Screen2 get() = _destination

    override val id: Int get() = _actionId
}
