/*
 * Inline wrapper for the session count carried by the tracker's session flow.
 */
package app.session.events

@JvmInline
value class SessionNumber(val number: Int)
