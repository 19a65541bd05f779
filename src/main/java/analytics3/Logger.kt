/*
 * Logging interface for error and debug messages; its companion's default implementation writes to
 * Android's Log at error and debug levels.
 */
package analytics3

import android.util.Log

interface Logger {

	fun error(tag: String, e: Throwable?)

	fun debug(tag: String, msg: String)

	companion object {
		val defaultLogger: Logger = object : Logger {
			override fun error(tag: String, e: Throwable?) {
				Log.e(tag, "Throwable = $e", e)
			}

			override fun debug(tag: String, msg: String) {
				Log.d(tag, msg)
			}
		}

	}

}
