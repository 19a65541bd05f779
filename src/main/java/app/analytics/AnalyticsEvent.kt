package app.analytics

/**
 * An in-app event handed to the session event handlers; each handler picks the event classes it
 * handles by type.
 */
interface AnalyticsEvent
