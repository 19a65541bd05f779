/*
 * Names the users a campaign targets: by subscription state, or all of them.
 */
package campaign

enum class TargetUsers {
    WITH_SUBSCRIPTION,
    WITHOUT_SUBSCRIPTION,
    ALL,
}
