package instruments

import gameplay.GamePlaySong
import gameplay.Musician

/**
 * Both fields stay null until assigned.
 */
internal class MusicianConfig{
    companion object Defaults{
        /**
         * Lets Java call defaultPlayers() on MusicianConfig without naming the companion.
         */
        @JvmStatic
        fun defaultPlayers(): List<Musician> = listOf(
                Musician.create(UserSong.Instrument.GUITARIST),
                Musician.create(UserSong.Instrument.PIANIST),
                Musician.create(UserSong.Instrument.SINGER))
    }

    var selectedKind: GamePlaySong? = null
    var players: List<Musician>? = null
}
