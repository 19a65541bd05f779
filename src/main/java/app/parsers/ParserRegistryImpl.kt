/*
 * Holds a fixed parser map passed in at construction and exposes the parent AppComponent as its
 * component, logging a debug line when created.
 */
package app.parsers

import app.component.AppComponent
import parsing.Parser

class ParserRegistryImpl(
    parent: AppComponent,
    override val parsers: Map<Class<*>, Parser<*>>
) : ParserRegistry {

    override val component: AppComponent = parent
    private val parentHost = parent

    init {
        // The tag is the class's simple name.
        parentHost.logger.logDebug(TAG, "created")
    }


    companion object {
        private val TAG = ParserRegistryImpl::class.java.simpleName
    }
}
