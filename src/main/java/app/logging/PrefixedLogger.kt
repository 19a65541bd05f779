package app.logging

import android.util.Log

/**
 * Writes to Android Log with every tag prefixed. Example: the tag "Billing" is logged as "ST:
 * Billing".
 */
class PrefixedLogger : Logger {

  private fun String.prefixTag() = "ST: $this"

  /**
   * A null error produces no log output at all.
   */
  override fun logException(tag: String, error: Throwable?) {
    if (error != null) {
      // Passes the throwable, so Android Log prints its stack trace along with the message.
      Log.e(tag.prefixTag(), error.message, error)
    }
  }

  override fun logWarning(tag: String, message: String) {
    Log.w(tag.prefixTag(), message)
  }

  override fun logVerbose(tag: String, message: String) {
    Log.v(tag.prefixTag(), message)
  }

  override fun logDebug(tag: String, message: String) {
    Log.d(tag.prefixTag(), message)
  }

  override fun logError(tag: String, message: String) {
    Log.e(tag.prefixTag(), message)
  }

}
