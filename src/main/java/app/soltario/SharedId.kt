/*
 * Pairs an id string with its creation time in milliseconds.
 */
package app.soltario

data class SharedId(val uuid: String, val timeCreatedInMillis: Long) {

    override fun toString(): String =
        "SoltaRio(uuid=$uuid, timeCreatedInMillis=$timeCreatedInMillis)"
}
