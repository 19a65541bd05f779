/*
 * Pairs a song pack's title, URLs and display flags with its GameSong; hidden and gameSong can be
 * reassigned.
 */
package instruments

data class SongPack(
        val hash: String,
        private val title: String,
        val url: String,
        val urlFull: String,
        var gameSong: GameSong,
        val isNew: Boolean,
        val isDev: Boolean,
        var hidden: Boolean)
