package app.chooser

import base.Presenter
import instruments.Musician

/** What the choose-musicians screen asks of its presenter (ChooseMusicianPresenter). */
interface ChooseMusicianContract : Presenter<ChooseMusicianView> {
    fun onBack()
    fun onSingerTabShown()
    fun onGuitarTabShown()
    fun onPianoTabShown()
    fun onSongSelected(song: Musician)
    fun onStartGame()
    fun loadSongs()
    fun onErrorDismissed()
}
