/*
 * Declares a provider that exposes one EventLogger as its push handler.
 */
package app.fcmpush

import app.logging.EventLogger

interface PushHandlerProvider {
    val pushHandler: EventLogger
}
