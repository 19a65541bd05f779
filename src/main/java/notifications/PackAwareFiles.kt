package notifications

import android.content.Context
import android.content.res.AssetManager
import app.storage.IoUtils
import com.badlogic.gdx.backends.android.AndroidFiles

open class PackAwareFiles(private val context: Context, assets: AssetManager) : AndroidFiles(assets) {
    /**
     * External storage paths resolve to the packs directory instead of the default storage root.
     */
    override fun getExternalStoragePath(): String {
        return IoUtils.getPacksPath(context, null)
    }
}
