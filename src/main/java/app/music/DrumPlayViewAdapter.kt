/*
 * Forwards dialog callbacks to the presenter contract; a resume request becomes
 * onResumeFromBackground with fromBackground set to false.
 */
package app.music

import navigation.DialogListener
import drumplay.DrumPlayPresenterContract

class DrumPlayViewAdapter(
        private val presenter: DrumPlayPresenterContract) : DialogListener {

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
