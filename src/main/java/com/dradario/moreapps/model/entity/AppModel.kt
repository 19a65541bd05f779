package com.dradario.moreapps.model.entity

/**
 * One app card of the more-apps screen, built from an AppInfo of the feed (see MoreAppsMapper).
 * isBundled is true for the apps whose icon and background ship with this app.
 */
data class AppModel(
    val name: String,
    val title: String,
    val description: String,
    val iconUrl: String,
    val bgPortraitUrl: String,
    val bgLandscapeUrl: String,
    val packageName: String,
    val hideFreeRibbon: Boolean,
    val hasFreeMark: Boolean,
    val isInstalled: Boolean,
    val hasNewMark: Boolean,
    val isBundled: Boolean,
    val productId: String,
    val linkToApp: String
) : java.io.Serializable {
    /**
     * Preview sound of the app's card, in the app assets.
     */
    val soundPath: String get() = "sfx/more_apps/$name.mp3"
}
