package integration

import gameplay.GamePlaySong
import gameplay.GamePlayMusician

/**
 * Answers from the song result banner (and the game's own song flow): pause, the loaded song and
 * musicians, retry, finish, next song, back, and a request to resume.
 */
interface BannerListener {

    fun pause()

    fun onSongLoaded(song: GamePlaySong?, list: List<GamePlayMusician>?)

    fun onRetry()

    fun onFinish()

    fun onNext()

    fun onBack()

    fun onResumeRequest()
}
