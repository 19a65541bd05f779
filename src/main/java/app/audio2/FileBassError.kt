/*
 * Exception carrying a BASS error code, whose message also names the file.
 */
package app.audio2

import com.dradario.integration.audio.BassException

internal class FileBassError(code: Int, file: String) : BassException(code) {

    override val message = "BASS error code: $code for $file"
}
