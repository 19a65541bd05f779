/*
 * Chooses a layout strategy by orientation and builds a viewport from BaseGame's view size. Only a
 * strictly taller-than-wide view gets VerticalAlignViewport; square or wider views get
 * HorizontalAlignViewport.
 */
package layout

import app.game.BaseGame
import app.viewport.AspectFitViewport
import app.viewport.HorizontalAlignViewport
import app.viewport.VerticalAlignViewport

import moreapps.MoreAppsScreen

fun createLayout(orientation: Orientation, screen: MoreAppsScreen): ViewportLayout =
        when (orientation) {
            Orientation.PORTRAIT -> PortraitLayout(screen)
            Orientation.LANDSCAPE -> LandscapeLayout(screen)
        }

fun createViewport(): AspectFitViewport = BaseGame.viewWidth.let{ width ->
    BaseGame.viewHeight.let{ height ->
        if (width < height) {
            VerticalAlignViewport(width, height)
        } else {
            HorizontalAlignViewport(width, height)
        }
    }
}
