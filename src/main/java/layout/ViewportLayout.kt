/*
 * Strategy that positions a screen's actors for a given viewport.
 */
package layout

import app.viewport.AspectFitViewport

interface ViewportLayout {
    fun layout(viewport: AspectFitViewport)
}
