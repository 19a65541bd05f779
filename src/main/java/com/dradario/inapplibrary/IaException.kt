package com.dradario.inapplibrary

/**
 * Exception is thrown if there is a problem with an in-app library.
 *
 * @constructor
 * @param message exception message.
 */
open class IaException: RuntimeException {

    /**
     * Unchecked, so callers need not catch or declare it.
     */
    constructor(): super()

    constructor(message: String): super(message)
}
