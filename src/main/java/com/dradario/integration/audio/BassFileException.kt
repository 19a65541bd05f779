/*
 * BASS exception whose message also names the file that produced the code.
 */
package com.dradario.integration.audio

class BassFileException(bass_error_code: Int, file: String) : BassException(bass_error_code) {
    private val errorMessage = "BASS error code: $bass_error_code for $file"

    override val message: String
        get() = errorMessage
}
