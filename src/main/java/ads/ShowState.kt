/*
 * Fires the listener's onShow once both an ad-ready flag and a show-command flag are set, in
 * either order.
 */
package ads

class ShowState {
    private var adReady = false
    private var commandReady = false
    private var listener: ShowStateListener? = null

    interface ShowStateListener {
        fun onShow()
    }

    private fun dispatchIfReady() {
        if (adReady && commandReady) {
            if (listener != null) {
                listener!!.onShow()
            }
            // Only the command is consumed: adReady stays set until clearAdReady, and a command is
            // dropped if no listener is set.
            commandReady = false
        }
    }

    fun setCommandReady() {
        commandReady = true
        dispatchIfReady()
    }

    fun setAdReady() {
        adReady = true
        dispatchIfReady()
    }

    fun clearAdReady() {
        adReady = false
    }

    fun setListener(listener: ShowStateListener) {
        this.listener = listener
    }
}
