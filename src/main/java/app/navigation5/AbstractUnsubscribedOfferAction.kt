/*
 * Guards navigation to the unsubscribed offer screen: navigate2 runs the base navigation only
 * while the integration preferences mark the user as unsubscribed, and otherwise returns false.
 */
package app.navigation5

import android.app.Activity
import androidx.navigation.NavController
import com.dradario.realdrum.DrumApplication
import lifecycle.Screen2

sealed class AbstractUnsubscribedOfferAction(
    activity: Activity,
    controller: NavController
) : NavigationCommand(controller), ConditionalResult {

    override val destination = Screen2.UNSUBSCRIBED_OFFER
    private val repository = (activity.application as DrumApplication).integrationPreferences

    override fun navigate2(): Boolean {
        return if (createUnlockCondition().invoke()) {
            super.navigate2()
        } else false
    }

    /**
     * Subclasses that override destination still pass through this same check, so they share the
     * unsubscribed condition.
     */
    override fun createUnlockCondition(): () -> Boolean = {
        repository.isUserUnsubscribed
    }
}
