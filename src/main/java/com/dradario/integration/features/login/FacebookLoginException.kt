/*
 * Wraps a Facebook login failure, using the cause's message (empty without a cause), or marks a
 * cancellation.
 */
package com.dradario.integration.features.login

class FacebookLoginException : Exception {
    constructor(cause: Exception?): super(if (cause != null) cause.message else "", cause) {
        canceled = false
    }
    constructor(cancel: Boolean): super("Facebook registration canceled") {
        canceled = true
    }

    private val canceled: Boolean
}
