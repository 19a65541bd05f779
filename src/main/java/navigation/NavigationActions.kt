package navigation

import app.storage.AsyncRequest
import com.badlogic.gdx.graphics.Texture
import integration.BannerListener

/**
 * What the libGDX game asks of the Android side: the pause dialog, the song result banner,
 * sharing, leaving the game (back to the song list), the more-apps and daily-rewards screens, and
 * a loader for instrument textures.
 */
interface NavigationActions {

    fun showDialog(title: String, cancelable: Boolean, dialogListener: DialogListener?)

    fun hideDialog()

    fun showBanner(height: Float, transitionDelay: Int, paddingGrow: Int, autohide: Boolean, bannerListener: BannerListener?)

    fun hideBanner()

    fun shareGame()

    fun onExitRequested()

    fun showMoreApps()

    fun showDailyRewards()

    fun createTextureLoader(): AsyncRequest<Texture>?
}
