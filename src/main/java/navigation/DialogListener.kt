package navigation

/**
 * Answers from the pause dialog: resume the song, abort it (back to the song list) or drop the
 * session so the song loads again from the start.
 */
interface DialogListener {

    fun onResumeRequested()

    fun onAbort()

    fun onDestroy()
}
