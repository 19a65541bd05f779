package app.features

import org.json.JSONObject

/**
 * Parses one feature's JSON object into the requested class through the shared parser registry.
 */
class JsonFeatureParser(private val json: JSONObject, private val parserRegistry: ParserRegistry) {
    fun <F> parse(clazz: Class<F>): F = parserRegistry.parserFor(clazz).parse(json)
}
