/*
 * Supplies the libGDX backend with PackAwareFiles built from the host activity's assets, created
 * once and then reused; with no activity attached, it returns null and retries on the next call.
 */
package app.navigation2

import app.game.BaseGame
import com.badlogic.gdx.Files
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import notifications.PackAwareFiles

abstract class GameFragment<T : BaseGame> : AndroidFragmentApplication() {
    private var files: Files? = null

    override fun getFiles(): Files? {
        if (files == null) {
            files = activity?.let { PackAwareFiles(it, it.assets) }
        }
        return files
    }
}
