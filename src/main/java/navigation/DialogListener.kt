package navigation

/**
 * Answers from the pause dialog: restart the song from its start (onResumeRequested), abort it
 * (back to the song list) or resume it where it paused (onDestroy releases the pause).
 */
interface DialogListener {

    fun onResumeRequested()

    fun onAbort()

    fun onDestroy()
}
