package app.fcmpush

import analytics.EventLogger

/**
 * Supplies the EventLogger exposed under the name pushHandler.
 */
interface PushHandlerProvider {
    val pushHandler: EventLogger
}
