/*
 * Converts song pack database rows into domain SongPack and GameSong objects and back again, and
 * also maps SongDbo rows to Musician. When reading, the boolean lock flags of a row collapse into
 * a single SongType. When writing, that type expands back into the flags. The class keeps no
 * state, so one instance can serve every call.
 */
package pack.mapper

import app.song.SongDbo
import app.song.SongPackDbo
import instruments.GameSong
import instruments.Musician
import instruments.SongPack

internal class PackMapper {

    // region: configs
    private fun pojoToConfig(pojo: SongPackDbo): GameSong {
        // Checks run in this order, so when several flags are set the first one wins. For example,
        // a row with isVip and isFree both true becomes VIP, and packToPojo then writes back only
        // isVip as true.
        val type = when {
            pojo.isLockedByInvite -> GameSong.SongType.LOCKED_BY_INVITE
            pojo.isVip -> GameSong.SongType.VIP
            pojo.isLockedByVideo -> GameSong.SongType.LOCKED_BY_ADVT
            pojo.isFree -> GameSong.SongType.FREE
            else -> GameSong.SongType.REGULAR
        }
        return GameSong(
            hash = pojo.hash,
            artist = pojo.artist,
            title = pojo.title,
            iconUrl = pojo.iconUrl,
            trackNumber = pojo.trackNumber,
            priority = pojo.priority,
            songType = type,
            complexity = GameSong.parse(pojo.complexity),
            rating = pojo.rating,
            highScore = pojo.highScore,
            isPredefined = pojo.isPredefined
        )
    }
    // endregion

    // region: packs
    fun pojosToPacks(pojos: List<SongPackDbo>): List<SongPack> {
        // Output keeps the input order, and the list is presized to the input size.
        val packs = ArrayList<SongPack>(pojos.size)
        for (pojo in pojos) {
            packs.add(pojoToPack(pojo))
        }
        return packs
    }

    fun pojoToPack(packDbo: SongPackDbo): SongPack = SongPack(
        hash = packDbo.hash,
        title = packDbo.title,
        url = packDbo.url,
        urlFull = packDbo.urlFull,
        gameSong = pojoToConfig(packDbo),
        isNew = packDbo.isNew,
        isDev = packDbo.isDevOnly,
        hidden = packDbo.hidden
    )
    // endregion

    fun packToPojo(pack: SongPack): SongPackDbo {
        val gameSong = pack.gameSong
        val songType = gameSong.songType
        // Arguments are positional, so their order must match the SongPackDbo constructor. The
        // second one is always written as null. At most one of the four type comparisons is true,
        // and REGULAR leaves all four false.
        return SongPackDbo(
            pack.hash,
            null,
            pack.isDev,
            pack.isNew,
            songType === GameSong.SongType.LOCKED_BY_ADVT,
            songType === GameSong.SongType.LOCKED_BY_INVITE,
            songType === GameSong.SongType.FREE,
            songType === GameSong.SongType.VIP,
            pack.hidden,
            gameSong.complexity.toString(),
            gameSong.priority,
            gameSong.rating,
            gameSong.highScore,
            gameSong.trackNumber,
            gameSong.title,
            gameSong.artist,
            pack.url,
            pack.urlFull,
            gameSong.iconUrl,
            gameSong.isPredefined
        )
    }

    fun dboToPage(dbo: SongDbo): Musician = Musician(
        id = dbo.id,
        userName = dbo.username,
        imageUrl = dbo.imageUrl,
        instrumentType = Musician.Instrument.findByLabel(dbo.instrument),
        likesCount = dbo.likesCount,
        trackNumber = dbo.trackNumber,
        starsCont = dbo.starsCount
    )

    fun dbosToPages(list: List<SongDbo>?): List<Musician> {
        // A null or empty input gives an empty list; otherwise the result keeps the input order.
        if (list == null || list.isEmpty()) return emptyList()

        val pages = ArrayList<Musician>(list.size)
        list.forEach { pages += dboToPage(it) }
        return pages
    }
}
