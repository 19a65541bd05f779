/*
 * Holds a song pack record: its songs, its lock and visibility flags, ordering and score values,
 * and text and URL fields. Every field is mutable with a default, so an instance can be built
 * empty.
 */
package app.song

data class SongPackDbo(
    var hash: String = "",
    var songs: List<SongDbo>? = emptyList(),
    var isDevOnly: Boolean = false,
    var isNew: Boolean = false,
    var isLockedByVideo: Boolean = false,
    var isLockedByInvite: Boolean = false,
    var isFree: Boolean = false,
    var isVip: Boolean = false,
    var hidden: Boolean = false,
    var complexity: String = "",
    var priority: Int = 0,
    var rating: Float = 0f,
    var highScore: Int = 0,
    var trackNumber: Int = 0,
    var title: String = "",
    var artist: String = "",
    var url: String = "",
    var urlFull: String = "",
    var iconUrl: String = "",
    var isPredefined: Boolean = false
) {

    companion object
}
