/*
 * Adapts the shared moreapps screen to this game. It hands the ad manager and storage from
 * platformResolver to the base class and supplies font names and a font folder. It fades the
 * screen in when shown and goes back through the navigator when showEmpty runs, including from the
 * purchase call's first callback.
 */
package app.screen

import app.billing.BillingProduct
import app.controls.GameComponent
import app.controls.GameScreen
import com.badlogic.gdx.scenes.scene2d.actions.Actions

class MoreAppsScreen(
        private val drumGame: GameScreen,
        private val platformResolver: GameComponent
)  : moreapps.MoreAppsScreen(
        drumGame,
        platformResolver.adManager,
        platformResolver.storage
) {

    /**
     * All three font names point to the same file inside fontDir.
     */
    private val regularFont = "Roboto.ttf"
    private val boldFont = "Roboto.ttf"
    private val lightFont = "Roboto.ttf"
    private val fontDir = "fonts/"
    override fun startPurchase(sku: String) {
        // Purchase errors are ignored.
        platformResolver.localizer.purchase(sku, "more_apps", {showEmpty()}, { _: BillingProduct, _: Throwable -> })
    }
    override fun show() {
        super.show()
        // Alpha is set to 0 first so the half-second fade always starts from fully transparent.
        actor.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.5f)))
    }

    override fun getNameFontName(): String {
        return regularFont;
    }
    override fun getDescriptionFontName(): String {
        return boldFont;
    }
    override fun getFontPath(): String {
        return fontDir;
    }

    override fun getTitleFontName(): String  {
        return lightFont;
    }
    override fun showEmpty() {
        drumGame.navigator.goBack()
    }
}
