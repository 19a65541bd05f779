package app.boardingpass.data

/**
 * Persistent flags of the boarding-pass tracker.
 */
internal interface BoardingPassDataHolder {
    var wasBoardingShown: Boolean
    var wereEventsLogged: Boolean
    var wasDataMigrated: Boolean
}
