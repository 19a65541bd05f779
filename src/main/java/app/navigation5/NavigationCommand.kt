/*
 * Base for navigation commands that fire a NavController action using the id each subclass
 * supplies. It can attach an argument bundle and returns true once navigate has been called.
 */
package app.navigation5

import android.os.Bundle
import androidx.navigation.NavController

abstract class NavigationCommand(private val controller: NavController) : ScreenResult {

    protected fun navigateWithArgs(initArgs: (Bundle) -> Unit): Boolean {
        val bundle = Bundle()
        initArgs.invoke(bundle)
        controller.navigate(id, bundle)
        return true
    }

    override fun navigate2(): Boolean {
        controller.navigate(id)
        return true
    }
}
