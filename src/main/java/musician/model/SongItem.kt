/*
 * Song row for the list, holding display text, level, rank, speed and flags. Every field defaults
 * to empty, zero or false.
 */
package musician.model

import instruments.SongListItem

class SongItem(
    override var title: CharSequence = "",
    override var description: CharSequence = "",
    override var iconUrl: String = "",
    var level: Int = 0,
    var songType: String = "",
    var complexity: String = "",
    var rank: Int = 0,
    var featured: Boolean = false,
    var premium: Boolean = false,
    var speed: Float = 0.0f,
    var enabled: Boolean = false
) : SongListItem {
}
