/*
 * Converts a catalog SongPack into a SongPackDbo, taking pack-level fields from the pack and lock,
 * title, artist, complexity and position data from its first game track. User songs that carry an
 * instrument are turned into SongDbo rows by mapSong, with track numbers that leave out the game
 * track's position. A missing hash, url, full url, song list or game track makes the conversion
 * throw IllegalArgumentException.
 */
package app.mapping

import app.catalog.Song
import app.catalog.SongPack
import app.mapper.Mapper
import app.song.SongDbo
import app.song.SongPackDbo

class PlaylistMapper : Mapper<SongPack, SongPackDbo> {

    override fun convert(pojo: SongPack): SongPackDbo {
        val hash = pojo.hash ?: throw IllegalArgumentException()
        val url = pojo.url ?: throw IllegalArgumentException()
        val fullUrl = pojo.fullUrl ?: throw IllegalArgumentException()
        val songs = pojo.songs ?: throw IllegalArgumentException()
        val gameTrack    = songs.firstOrNull { it.gameTrack } ?: throw IllegalArgumentException()
        val gameTrackIdx = songs.indexOf(gameTrack)
        // The index in mapIndexed counts only kept user songs, while gameTrackIdx is the position
        // in the full list. For example, songs [A, G, B] with G the game track give gameTrackIdx
        // 1, so A keeps 0 and B becomes 2.
        val dbo = SongPackDbo(
                hash,
                // user songs skip the slot taken by the game track
                songs.asSequence().filter { !it.gameTrack }.filter { it.instrument != null }.mapIndexed { index, song ->
                    mapSong(song, if (index >= gameTrackIdx) index + 1 else index)
                }.toList(),
                pojo.devOnly,
                pojo.isNew,
                gameTrack.adsLock,
                gameTrack.inviteLock,
                gameTrack.adsLock,
                gameTrack.availableOnlyInFull,
                pojo.hidden,
                gameTrack.complexity ?: "",
                gameTrack.priority,
                0f,
                0,
                gameTrackIdx,
                gameTrack.title ?: "",
                gameTrack.artist ?: "",
                url,
                fullUrl,
                pojo.iconUrl ?: "",
                false
        )
        return dbo
    }

    /**
     * The filter in convert drops game tracks first, so this check only rejects direct misuse.
     */
    private fun mapSong(song: Song, index: Int): SongDbo {
        if (song.gameTrack) {
            throw IllegalArgumentException("only user songs allowed")
        }
        return SongDbo(
                id = -1,
                username = song.username ?: "",
                imageUrl = song.imageUrl ?: "",
                instrument = song.instrument ?: "",
                likesCount = song.likesCount,
                starsCount = song.starsCount,
                trackNumber = index
        )
    }
}
