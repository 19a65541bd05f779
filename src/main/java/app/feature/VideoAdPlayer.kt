/*
 * Defines how a video is loaded for a named placement and how the result is reported back through
 * a Listener. The listener hears about preparation, success, or an error classified by ErrorType.
 * EmptyListener gives no-op versions of onPrepared and onError and leaves onSuccess to subclasses.
 * CallbackListener forwards each event to an optional lambda, and each lambda defaults to a shared
 * no-op object.
 */
package app.feature

interface VideoAdPlayer {

    enum class ErrorType {

        NO_FILL,
        VIDEO_ERROR,
        NETWORK_ERROR,
        UNKNOWN

    }

    interface Listener {

        fun onPrepared()

        fun onSuccess()

        /**
         * A caller that gives no error type reports UNKNOWN. Overrides inherit this default.
         */
        fun onError(error: ErrorType = ErrorType.UNKNOWN)

    }

    abstract class EmptyListener : Listener {
        override fun onPrepared() = Unit
        override fun onError(error: ErrorType) = Unit
    }

    class CallbackListener(
        private val prepareAction: () -> Unit = EmptyPrepareAction,
        private val successAction: () -> Unit = EmptySuccessAction,
        private val errorAction: (ErrorType) -> Unit = EmptyErrorAction,
        private val closeAction: () -> Unit = EmptyCloseAction
    ) : EmptyListener() {

        override fun onPrepared() {
            prepareAction()
        }

        override fun onSuccess() {
            successAction()
        }

        override fun onError(error: ErrorType) {
            errorAction(error)
        }

        /**
         * These singleton no-ops serve as the constructor defaults, so omitted actions do nothing
         * and no new lambda is created per listener.
         */
        private object EmptyPrepareAction : () -> Unit {

            override fun invoke() = Unit
        }

        private object EmptySuccessAction : () -> Unit {

            override fun invoke() = Unit
        }

        private object EmptyErrorAction : (ErrorType) -> Unit {

            override fun invoke(p1: ErrorType) = Unit
        }

        private object EmptyCloseAction : () -> Unit {

            override fun invoke() = Unit
        }

    }

    /**
     * Starts loading the video for placementName and reports its progress to listener.
     */
    fun loadVideo(listener: Listener, placementName: String)

}
