/*
 * Mappers between the song and musician models of the instruments, choose-musician and gameplay
 * layers. GameSong and Musician become view objects, and view objects become gameplay objects.
 */
package app.storage

import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.choosemusician.entity.MusicianVo
import gameplay.GamePlayMusician
import gameplay.GamePlaySong
import instruments.GameSong
import instruments.Musician

/**
 * Only name, image and instrument carry over; likes, followers and fileNumber are dropped.
 */
fun MusicianVo.toMusicianItem(): GamePlayMusician {
    return GamePlayMusician(
        name = name,
        imageUrl = imageUrl,
        instrumentType = instrumentType
    )
}

/**
 * isLockedByInvite is not carried over, and isForcedToPlay comes from the caller rather than from
 * the view object.
 */
fun GameSongVo.toGameSongItem(forcedToPlay: Boolean): GamePlaySong {
    return GamePlaySong(
        id = id,
        title = title,
        artist = artist,
        drumFileName = drumFileName,
        guitarFileName = guitarFileName,
        pianoFileName = pianoFileName,
        singerFileName = singerFileName,
        trackFileName = trackFileName,
        isPredefined = isPredefined,
        isLockedByAds = isLockedByAds,
        isOnlyInFull = isOnlyInFull,
        isForcedToPlay = forcedToPlay
    )
}

fun GameSong.toGameSongVo(musicians: List<MusicianVo>): GameSongVo {
    // The first musician of each instrument supplies that part's file number. A missing instrument
    // gives an empty file name.
    val guitarTrack = musicians
        .firstOrNull { it.instrumentType == Musician.Instrument.GUITARIST }
    val pianoTrack = musicians
        .firstOrNull { it.instrumentType == Musician.Instrument.PIANIST }
    val singerTrack = musicians
        .firstOrNull { it.instrumentType == Musician.Instrument.SINGER }

    val songId = this.hash
    val title = this.title
    val artist = this.artist
    // Predefined songs name their files after the hash and other songs after the track number. For
    // example, hash "abc" gives drum and track "abc" and singer "abc_singer", while trackNumber 7
    // with a singer whose fileNumber is 12 gives "7" and "12".
    val trackNumber = if (this.isPredefined) this.hash else this.trackNumber.toString()
    val guitarTrackNumber = guitarTrack?.fileNumber?.toString().orEmpty()
    val pianoTrackNumber = pianoTrack?.fileNumber?.toString().orEmpty()
    val singerFileName = if (this.isPredefined)
        "${this.hash}_singer"
    else
        singerTrack?.fileNumber?.toString().orEmpty()

    // Each flag matches a single songType value, so at most one of them is true.
    val isForPremiumFeatures = songType == GameSong.SongType.LOCKED_BY_ADVT
    val isVip = songType == GameSong.SongType.VIP
    val isForInvitation = songType == GameSong.SongType.LOCKED_BY_INVITE

    return GameSongVo(
        id = songId,
        title = title,
        artist = artist,
        drumFileName = trackNumber,
        guitarFileName = guitarTrackNumber,
        pianoFileName = pianoTrackNumber,
        singerFileName = singerFileName,
        trackFileName = trackNumber,
        isPredefined = this.isPredefined,
        isLockedByAds = isForPremiumFeatures,
        isOnlyInFull = isVip,
        isLockedByInvite = isForInvitation,
    )
}

fun Musician.toMusicianVo(): MusicianVo {
    return MusicianVo(
        name = this.userName,
        imageUrl = this.imageUrl,
        likes = this.likesCount,
        followers = this.starsCont,
        instrumentType = this.instrumentType,
        fileNumber = this.trackNumber
    )
}
