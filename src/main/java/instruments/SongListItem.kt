package instruments

/**
 * One row of the home song list: a song, a promo or a cross-promo app.
 */
interface SongListItem {
    var title: CharSequence
    var description: CharSequence
    var iconUrl: String
}
