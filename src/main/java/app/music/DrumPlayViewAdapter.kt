package app.music

import drumplay.DrumPlayListener
import drumplay.DrumPlayPresenterContract

class DrumPlayViewAdapter(
        private val presenter: DrumPlayPresenterContract) : DrumPlayListener {

    /**
     * The presenter resumes the same way whatever the flag is.
     */
    override fun onResumeRequested() {
        presenter.onResumeFromBackground(fromBackground = false)
    }

    override fun onAbort() {
        presenter.onAbort()
    }

    override fun onDestroy() {
        presenter.onDestroy()
    }
}
