/*
 * Checks toGameSongVo on the two kinds of song. A downloaded song gets its file names from its
 * track number and musicians. A bundled (predefined) song gets them from its name, whatever the
 * musicians. Each song's type decides its three lock flags.
 */
package app.storage

import com.dradario.integration.features.choosemusician.entity.MusicianVo
import instruments.GameSong
import instruments.Musician.Instrument
import org.junit.Assert.assertEquals
import org.junit.Test

class SongMappersTest {

    private fun song(type: GameSong.SongType, predefined: Boolean) = GameSong(
        "Happy_Together", "Band", "Happy", "icon", 42, 1, type, GameSong.Complexity.EASY, 0f, 0, predefined
    )

    /**
     * There are two guitarists (7 and 8) and no pianist, so the test can show that the first
     * guitarist of each instrument wins and that a missing instrument maps to "".
     */
    private val musicians = listOf(
        MusicianVo("g1", "", 0, 0, Instrument.GUITARIST, 7),
        MusicianVo("g2", "", 0, 0, Instrument.GUITARIST, 8),
        MusicianVo("s1", "", 0, 0, Instrument.SINGER, 9)
    )

    @Test
    fun downloadedSongTakesTrackNumberAndFirstMusicianPerInstrument() {
        // The guitar file is "7" (g1, not g2), the piano file is empty and the singer file is "9".
        // VIP sets only isOnlyInFull.
        val vo = song(GameSong.SongType.VIP, predefined = false).toGameSongVo(musicians)
        assertEquals(listOf("42", "7", "", "9", "42"),
            listOf(vo.drumFileName, vo.guitarFileName, vo.pianoFileName, vo.singerFileName, vo.trackFileName))
        assertEquals(listOf(false, true, false), listOf(vo.isLockedByAds, vo.isOnlyInFull, vo.isLockedByInvite))
    }

    @Test
    fun bundledSongIsNamedByItsHashWhateverTheMusicians() {
        // The musician list is empty, yet the singer file is still "Happy_Together_singer".
        // LOCKED_BY_ADVT sets only isLockedByAds.
        val vo = song(GameSong.SongType.LOCKED_BY_ADVT, predefined = true).toGameSongVo(emptyList())
        assertEquals(listOf("Happy_Together", "Happy_Together_singer", "Happy_Together"),
            listOf(vo.drumFileName, vo.singerFileName, vo.trackFileName))
        assertEquals(listOf(true, false, false), listOf(vo.isLockedByAds, vo.isOnlyInFull, vo.isLockedByInvite))
    }
}
