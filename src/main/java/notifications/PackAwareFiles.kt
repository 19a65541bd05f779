package notifications

import android.content.Context
import android.content.res.AssetManager
import app.storage.IoUtils
import android.content.ContextWrapper
import com.badlogic.gdx.backends.android.DefaultAndroidFiles

open class PackAwareFiles(private val context: Context, assets: AssetManager) :
    DefaultAndroidFiles(assets, context as ContextWrapper, true) {
    /**
     * External storage paths resolve to the packs directory instead of the default storage root.
     */
    override fun getExternalStoragePath(): String {
        return IoUtils.getExternalDirPath(context, null)
    }
}
