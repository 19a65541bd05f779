package app.features

import app.logging.Logger
import parsing.Parser

/**
 * Hands out one parser per class. Parsers are made on first use and kept in the shared map, so a
 * later registry over the same map reuses them; a map other than a HashMap (read-only, such as
 * emptyMap()) is copied first.
 */
@Suppress("UNCHECKED_CAST")
class ParserRegistry(parsers: Map<Class<*>, Parser<*>>, private val logger: Logger) {
    private val parsers: MutableMap<Class<*>, Parser<*>> =
        parsers as? HashMap<Class<*>, Parser<*>> ?: parsers.toMutableMap()

    fun <T> parserFor(clazz: Class<T>): Parser<T> = synchronized(parsers) {
        parsers.getOrPut(clazz) {
            logger.logDebug(TAG, "creating parser for ${clazz.simpleName}")
            FieldParser(clazz, this)
        } as Parser<T>
    }

    companion object {
        private val TAG = ParserRegistry::class.java.simpleName
    }
}
