/*
 * Declares the Mapper contract from a catalog Song to a SongDbo.
 */
package app.mapping

import app.catalog.Song
import app.mapper.Mapper
import app.song.SongDbo

class LocalSongMapper : Mapper<Song, SongDbo> {

    override fun convert(pojo: Song): SongDbo {
        TODO("not implemented")
    }
}
