package app.ads

/**
 * App-wide session counters, as SessionStore keeps them.
 */
interface AppPreferences {
    val session: Int
    fun incrementSession()
    var sessionTime: Long
}
