package lifecycle

/**
 * An activity whose lifecycle is dispatched through an ActivityCallbackDispatcher (see MvpActivity).
 */
interface LifecycleDelegateHost
