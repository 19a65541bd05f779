package app.storage

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Should be extended from if only interested in a subset of the callbacks from
 * [androidx.drawerlayout.widget.DrawerLayout.DrawerListener].
 */
open class EmptyDrawerListener : DrawerLayout.DrawerListener {

    /**
     * No-op bodies, so subclasses override only the callbacks they need.
     */
    override fun onDrawerStateChanged(newState: Int) {}

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerOpened(drawerView: View) {}

    override fun onDrawerClosed(drawerView: View) {}
}
