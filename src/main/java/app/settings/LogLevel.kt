package app.settings

/**
 * Declared from the most to the least verbose: a logger set to a level forwards messages of that
 * level and above (see LeveledLogger).
 */
enum class LogLevel {
    DEBUG,
    VERBOSE,
    WARN,
    ERROR
}
