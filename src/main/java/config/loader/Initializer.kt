package config.loader

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import io.reactivex.plugins.RxJavaPlugins
import java.io.InputStream

/**
 * Helpers of the config loader: one-time Rx setup, reading a text asset, and the network check.
 */
object Initializer {

    /**
     * Errors that reach no subscriber any more (for example after a pipe was disposed) are logged
     * instead of crashing the app. An error handler set by the app is kept.
     */
    @JvmStatic
    fun init() {
        if (RxJavaPlugins.getErrorHandler() == null) {
            RxJavaPlugins.setErrorHandler { Log.w("ConfigPipe", "Undeliverable error", it) }
        }
    }

    @JvmStatic
    fun readString(stream: InputStream): String = stream.bufferedReader().use { it.readText() }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
