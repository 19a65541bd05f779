package app.audio2

internal class FileBassError(code: Int, file: String) : BassError(code) {

    /**
     * Adds the file name, so each load failure names its file.
     */
    override val message = "BASS error code: $code for $file"
}
