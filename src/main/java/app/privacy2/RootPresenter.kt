package app.privacy2

import base.Presenter
import lifecycle.Screen2

/**
 * Presenter of the root activity: banner placement for the screen shown, and the privacy
 * parameters that open the consent dialog.
 */
interface RootPresenter : Presenter<RootView> {
    fun onScreenTypeSelected(screenType: Screen2)
    fun loadPrivacySettings()
}
