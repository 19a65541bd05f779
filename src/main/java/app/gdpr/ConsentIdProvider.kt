package app.gdpr

/**
 * Supplies the user id sent with consent acceptance events.
 */
interface ConsentIdProvider {
    fun id(): String
}
