/*
 * Exception carrying a BASS error code; its message reads "BASS error code: N".
 */
package com.dradario.integration.audio

@Suppress("MemberVisibilityCanBePrivate")
open class BassException(bass_error_code: Int) : Exception() {
    private val errorMessage = "BASS error code: $bass_error_code"

    override val message: String
        get() = errorMessage
}
