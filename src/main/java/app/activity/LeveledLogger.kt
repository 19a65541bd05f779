/*
 * Wraps another Logger and forwards each call only when the configured LogLevel compares less than
 * or equal to that call's level, so a lower configured level lets more kinds of message through.
 */
package app.activity

import app.logging.Logger
import app.settings.LogLevel

internal class LeveledLogger(
	private val logLevel: LogLevel,
	private val wrappedLogger: Logger
) : Logger {

	/**
	 * Exceptions share the ERROR threshold with logError, so both are passed on or dropped
	 * together.
	 */
	override fun logException(tag: String, error: Throwable?) {
		if (logLevel <= LogLevel.ERROR) {
			wrappedLogger.logException(tag, error)
		}
	}

	override fun logWarning(tag: String, message: String) {
		if (logLevel <= LogLevel.WARN) {
			wrappedLogger.logWarning(tag, message)
		}
	}

	override fun logVerbose(tag: String, message: String) {
		if (logLevel <= LogLevel.VERBOSE) {
			wrappedLogger.logVerbose(tag, message)
		}
	}

	override fun logDebug(tag: String, message: String) {
		// Debug output follows the same ordering comparison as the other levels.
		if (logLevel <= LogLevel.DEBUG) {
			wrappedLogger.logDebug(tag, message)
		}
	}

	override fun logError(tag: String, message: String) {
		if (logLevel <= LogLevel.ERROR) {
			wrappedLogger.logError(tag, message)
		}
	}

}
