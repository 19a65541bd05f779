package app.chooser

import instruments.GameSong
import instruments.Musician
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Data of the choose-musicians screen: the current song, the users' recordings for it, the
 * selected musicians and the pack download.
 */
interface GameSongsModel {
    fun getUserSongs(): Observable<Musician>

    fun getGameSongs(): Single<GameSong>

    fun getMusicians(): Single<MutableList<Musician>>

    fun saveMusicians(musicians: MutableList<Musician>)

    fun downloadPacks()
}
