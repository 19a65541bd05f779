/*
 * Holds the song and players chosen for a game, plus a default lineup of players.
 */
package instruments

import gameplay.GamePlaySong
import gameplay.GamePlayMusician

internal class MusicianConfig{
    companion object Defaults{
        /**
         * Builds a new guitarist, pianist, singer list on each call.
         */
        @JvmStatic
        fun defaultPlayers(): List<GamePlayMusician> = listOf(
                GamePlayMusician.create(Musician.Instrument.GUITARIST),
                GamePlayMusician.create(Musician.Instrument.PIANIST),
                GamePlayMusician.create(Musician.Instrument.SINGER))
    }

    var selectedKind: GamePlaySong? = null
    var players: List<GamePlayMusician>? = null
}
