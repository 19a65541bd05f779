/*
 * Promo row for the song list. Every field defaults to empty or zero, so it can be created bare
 * and filled in later.
 */
package musician.model

import instruments.SongListItem

class PromoItem(
    override var title: CharSequence = "",
    override var description: CharSequence = "",
    override var iconUrl: String = "",
    var actionTitle: String = "",
    var count: Int = 0,
    var songType: String = ""
) : SongListItem {
}
