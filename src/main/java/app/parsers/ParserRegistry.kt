/*
 * Declares a component provider that exposes a map of parsers keyed by Class.
 */
package app.parsers

import app.component.ComponentProvider
import parsing.Parser

interface ParserRegistry : ComponentProvider {
    val parsers: Map<Class<*>, Parser<*>>
}
