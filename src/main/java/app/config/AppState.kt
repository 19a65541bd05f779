/*
 * Two states telling a foreground app apart from a backgrounded one.
 */
package app.config

enum class AppState {
    FOREGROUND, BACKGROUND
}
