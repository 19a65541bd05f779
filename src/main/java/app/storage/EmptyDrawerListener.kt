package app.storage

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Should be extended from if only interested in a subset of the callbacks from
 * [androidx.drawerlayout.widget.DrawerLayout.e_2].
 */
open class EmptyDrawerListener : DrawerLayout.e_2 {

    /**
     * No-op bodies, so subclasses override only the callbacks they need.
     */
    override fun c(newState: Int) {}

    override fun d(drawerView: View, slideOffset: Float) {}

    override fun a(drawerView: View) {}
}
