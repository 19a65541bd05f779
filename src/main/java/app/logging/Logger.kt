package app.logging

/**
 * A logging interface with one method per severity. Each call takes a tag and either a message or
 * a throwable.
 */
interface Logger {

  fun logException(tag: String, error: Throwable?)
  fun logWarning(tag: String, message: String)
  fun logVerbose(tag: String, message: String)
  fun logDebug(tag: String, message: String)
  fun logError(tag: String, message: String)

}
