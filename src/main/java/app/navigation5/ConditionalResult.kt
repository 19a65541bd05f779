package app.navigation5

/**
 * A route that is taken only while its condition holds; the start queue keeps only those whose
 * condition holds when it is built.
 */
interface ConditionalResult : ScreenResult {
    fun createUnlockCondition(): () -> Boolean
}
