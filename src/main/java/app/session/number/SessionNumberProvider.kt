package app.session.number

/**
 * Read-only access to the current session number.
 */
interface SessionNumberProvider {
    val currentSessionNumber: Int
}
