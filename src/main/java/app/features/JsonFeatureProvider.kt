/*
 * Serves features by parsing the JSON object stored under the feature name with JsonFeatureParser
 * and a ParserRegistry built from the given parsers. A missing object or an IllegalStateException
 * while parsing is logged and yields null; other exceptions reach the caller.
 */
package app.features

import parsing.Parser
import app.logging.Logger
import app.services.ServiceLocator
import org.json.JSONObject

class JsonFeatureProvider(
        private val json: JSONObject,
        private val parsers: Map<Class<*>, Parser<*>>,
        private val logger: Logger
) : ServiceLocator {
    private val parserRegistry = ParserRegistry(parsers, logger)

    @Suppress("UNCHECKED_CAST")
    override fun <F> getService(name: String, clazz: Class<F>): F? {
        var result: F? = null

        // The let block yields Unit, so the elvis logging runs only when no JSON object sits under
        // the name.
        json.optJSONObject(name)?.let {
            try {
                result = createParser(it).parse(clazz)
            } catch (e: IllegalStateException) {
                logError(name, clazz, e)
            }
        } ?: logError(name, clazz)

        return result
    }

    private fun createParser(json: JSONObject) = JsonFeatureParser(json, parserRegistry)

    private fun <F> logError(name: String, clazz: Class<F>, throwable: Throwable? = null) {
        if (throwable == null)
            logger.logError(TAG, "Cannot parse feature! name = $name, class = $clazz")
        else logger.logException(TAG, throwable)
    }

    companion object {
        private val TAG = JsonFeatureProvider::class.java.simpleName
    }
}
