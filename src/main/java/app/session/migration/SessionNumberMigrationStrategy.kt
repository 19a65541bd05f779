package app.session.migration

/**
 * Where the session counter starts when it has no stored value yet.
 */
sealed class SessionNumberMigrationStrategy {
    /** Start from a fixed number. */
    class Value(val value: Int) : SessionNumberMigrationStrategy()

    /** Continue from the number the older ad library stored. */
    object ReadLegacy : SessionNumberMigrationStrategy()

    /** Start from zero. */
    object None : SessionNumberMigrationStrategy()
}
