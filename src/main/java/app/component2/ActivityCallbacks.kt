package app.component2

/**
 * An activity that hands its lifecycle to LifecycleCallbacks.
 */
interface ActivityCallbacks
