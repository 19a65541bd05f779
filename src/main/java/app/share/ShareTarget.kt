package app.share

import android.graphics.drawable.Drawable

/**
 * An installed app the game can be shared to.
 */
data class ShareTarget(
    val label: String,
    val packageName: String,
    val icon: Drawable
)
