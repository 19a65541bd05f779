package app.banner

import android.content.Context
import app.logging.Logger
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import java.io.File
import java.io.IOException

/**
 * Keeps each entry as a file in the app's private files folder: text as is, other values as
 * Gson JSON.
 */
class PromoManagerImpl(context: Context, private val logger: Logger) : PromoManager {
    private val folder = File(context.filesDir, "promo_cache")
    // Saved values are good results (a cached config has no error), so fields holding an error are
    // left out: reflecting into Throwable fails on hosts that close java.lang to reflection.
    private val gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes) = Throwable::class.java.isAssignableFrom(f.declaredClass)
        override fun shouldSkipClass(clazz: Class<*>) = false
    }).create()

    private fun fileFor(key: String) = File(folder, key.replace(File.separatorChar, '_'))

    override fun <T> get(key: String, clazz: Class<T>): T? {
        val file = fileFor(key)
        if (!file.exists()) return null
        return try {
            val text = file.readText()
            @Suppress("UNCHECKED_CAST")
            if (clazz == String::class.java) text as T else gson.fromJson(text, clazz)
        } catch (e: Exception) {
            logger.logException(TAG, e)
            null
        }
    }

    override fun contains(key: String): Boolean = fileFor(key).exists()

    override fun saveConfig(key: String, value: Any) {
        try {
            folder.mkdirs()
            fileFor(key).writeText(value as? String ?: gson.toJson(value))
        } catch (e: IOException) {
            logger.logException(TAG, e)
        }
    }

    companion object {
        private const val TAG = "PromoManager"
    }
}
