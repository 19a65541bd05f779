package app.lifecycle

/**
 * App-level lifecycle steps a session tracker reacts to.
 */
enum class SessionEvent {
    /** The first activity of the process was created. */
    CREATE,
    /** An activity was started while none was visible. */
    FOREGROUND,
    /** The last visible activity was stopped. */
    BACKGROUND,
    /** The user closed the last activity (it finished, not a configuration change). */
    USER_EXIT
}
