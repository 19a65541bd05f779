/*
 * Creates a fresh SharedId from a random UUID and the current wall-clock time.
 */
package app.soltario

import java.util.UUID

class SharedIdFactory {

    fun create(): SharedId {
        val uuid = UUID.randomUUID().toString()
        val createdIn = System.currentTimeMillis()

        return SharedId(uuid, createdIn)
    }

}
