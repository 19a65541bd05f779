package app.component2

/**
 * An activity that forwards its lifecycle to LifecycleCallbacks (see MvpActivity).
 */
interface ActivityCallbacks
