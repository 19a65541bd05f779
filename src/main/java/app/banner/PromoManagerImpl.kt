package app.banner

import android.content.Context
import app.logging.Logger
import com.google.gson.Gson
import java.io.File
import java.io.IOException

/**
 * Keeps each entry as a file in the app's private files folder: text as is, other values as
 * Gson JSON.
 */
class PromoManagerImpl(context: Context, private val logger: Logger) : PromoManager {
    private val folder = File(context.filesDir, "promo_cache")
    private val gson = Gson()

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
