/*
 * Guards navigation to the tutorial screen: navigate2 calls the base navigation only while the
 * tutorial is not completed, and otherwise returns false. Subclasses supply just the id.
 */
package app.navigation5

import android.app.Activity
import androidx.navigation.NavController
import com.dradario.realdrum.DrumApplication
import lifecycle.Screen2

sealed class AbstractTutorialAction(
    activity: Activity,
    controller: NavController
) : NavigationCommand(controller), ConditionalResult {

    override val destination = Screen2.TUTORIAL
    private val repository = (activity.application as DrumApplication).integrationPreferences

    override fun navigate2(): Boolean {
        return if (createUnlockCondition().invoke()) {
            super.navigate2()
        } else false
    }

    /**
     * The lambda reads the integration preferences flag when invoked, so each navigate2 call sees
     * the current value rather than one captured at construction.
     */
    override fun createUnlockCondition(): () -> Boolean = {
        !repository.isTutorialCompleted
    }
}
