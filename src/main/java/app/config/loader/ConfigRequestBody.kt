/*
 * Serializes a config request entity to JSON as an OkHttp request body, and toString returns the
 * same JSON that writeTo sends.
 */
package app.config.loader

import com.dradario.custompromos.config.entities.data.ConfigRequestEntity
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

class ConfigRequestBody(
    private val jsonParser: Json,
    private val configRequest: ConfigRequestEntity
) : RequestBody() {

    override fun contentType(): MediaType? = MediaType.parse("application/json")

    override fun writeTo(sink: BufferedSink) {
        // Encodes the entity again on every write, and Kotlin's toByteArray uses UTF-8 by default,
        // which matches the JSON content type.
        sink.write(toString().toByteArray())
    }

    override fun toString(): String = jsonParser.encodeToString(configRequest)
}
