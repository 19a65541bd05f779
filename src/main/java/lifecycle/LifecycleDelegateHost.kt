package lifecycle

/**
 * An activity whose lifecycle is dispatched to its LifecycleCallbacks (see MvpActivity).
 */
interface LifecycleDelegateHost
