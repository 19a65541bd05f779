/*
 * Places only the background image for landscape: shifted right by the viewport's bar offset, its
 * y 70 units below the world top plus half its height.
 */
package layout

import app.viewport.AspectFitViewport

import moreapps.MoreAppsScreen

class LandscapeLayout(private val screen: MoreAppsScreen) : ViewportLayout {
    override fun layout(viewport: AspectFitViewport) {
        screen.backgroundImage?.let { image ->
            image.setPosition(
                    25f + viewport.barOffset,
                    viewport.worldHeight - (70f - image.height * 0.5f)
            )
        }
    }
}
