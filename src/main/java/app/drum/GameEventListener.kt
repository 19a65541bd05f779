package app.drum

/**
 * What DrumScreenPresenter offers beside its DrumPlayView: the Android side's daily rewards
 * (resumeSession) and sharing of the game (resumeSession2, the result panel's share button).
 */
internal interface GameEventListener {

    fun resumeSession()

    fun resumeSession2()
}
