/*
 * Stores and reads the premium expiration timestamp as a Long value.
 */
package app.premium3

interface PremiumStore {

    fun setPremiumExpirationTimestamp(expirationTimestamp: Long)

    fun getPremiumExpirationTimestamp(): Long
}
