package com.dradario.inapplibrary

/**
 * Exception is thrown if an attempt to use in-app library method before library initialization.
 *
 * @constructor
 * @param message exception message.
 */
open class IaNotInitializeException: IaException {

    /**
     * A subclass of IaException, so handlers for IaException also catch it.
     */
    constructor(): super()

    constructor(message: String): super(message)
}
