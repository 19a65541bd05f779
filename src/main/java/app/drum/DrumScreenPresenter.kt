/*
 * Acts as the drum screen's song view and game event listener, turning presenter callbacks into
 * calls on the gameplay screen's progress bar, drum set, pause button, particle group and
 * gameResolver dialogs and banners. showSongInfo creates the multiplier view, the particle group
 * and the pause button, and hideControls drops them. The three particle loaders go into asset
 * loading through withParticleAssets, and showSongInfo reads their effects. Input is switched off
 * while the title dialog or the result banner shows, and switched back on by hideSongInfo or
 * onStart.
 */
package app.drum

import app.effects2.MultiplierPanel
import app.gameplay.GameplayScreen as GameScreen
import app.effects2.ParticleEffectLoader
import app.effects2.ParticleGroup
import app.instruments.PadEvent
import kit.DrumType
import app.music.DrumPlayViewAdapter
import app.music.GameViewAdapter
import app.assets.Asset
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Button
import app.controls.GameScreen as DrumGame
import gameplay.Level
import integration.BannerListener
import gameplay.GamePlayMusician
import app.game.CircleListener
import songs.SongPresenter as DrumPresenter
import songs.SongView as DrumView
import ui.ActorGroup

internal open class DrumScreenPresenter(
    private val screen: GameScreen,
    private val presenter: DrumPresenter
) : DrumView, GameEventListener {

    /**
     * Each loader takes the effect file path first and then the directory holding its images.
     */
    private val fireParticles = ParticleEffectLoader(
        "gfx/game/fire_particles",
        "gfx/game"
    )

    private val smokeParticles = ParticleEffectLoader(
        "gfx/game/smoke_particles",
        "gfx/game"
    )

    private val confettiParticles = ParticleEffectLoader(
        "gfx/game/konf_particles",
        "gfx/game"
    )

    /**
     * The cast throws ClassCastException if the screen's game is not a DrumGame; it runs once,
     * when the presenter is built.
     */
    private val drumResolver = (screen.game as DrumGame).drumResolver

    /**
     * Passed as the listener of the title dialog in showSongLabel.
     */
    protected val drumInput = DrumPlayViewAdapter(presenter)
    /**
     * The result panel's share button (SongFinishPresenter.onStop) calls the listener's pause: it
     * shares the game (resumeSession2).
     */
    protected val drumRender = object : BannerListener by GameViewAdapter(presenter) {
        override fun pause() = resumeSession2()
    }

    /**
     * These three stay null until showSongInfo runs.
     */
    private var pauseButton: Button? = null
    private var drumEffects: ParticleGroup? = null
    private var multiplierHandler: MultiplierPanel? = null

    override fun clearSongs() {
        // The listener reads presenter.volume each time it runs, not a value taken now.
        screen.progressBar?.setListener { it.value = presenter.volume }
    }

    override fun showDrum(drum: ActorGroup) {
        drum.notifyListeners()
        val type = drum.settings
        screen.progressBar?.activateCircle(type)
    }

    override fun showMultiplier(multiplier: Level) {
        screen.progressBar?.flashHighlight()
        multiplierHandler?.showMultiplier(multiplier)
    }

    override fun showDrumType(drumType: DrumType, multiplier: Int) {
        // Colour and layer both come from the drum type: TOM_3 gives ORANGE on layer 0, and
        // CRASH_1 gives BLUE on layer 1.
        screen.progressBar?.flashScore(drumType.toNoteColorOf().color, multiplier, getDrumLayer(drumType))

        // Only the first group whose settings equal the drum type is used, and its first item is
        // passed on, so a matching group with no items throws.
        screen.drumSet?.getGroups()
            ?.find { it.settings == drumType }
            ?.let { it.onPositionChanged(it.items[0]) }
    }

    override fun showDrumPad(event: PadEvent.DrumPadEvent, progressPercent: Float, listener: CircleListener) {
        // The pad is first turned into a drum type to pick the layer. A SNARE pad becomes TOM_3,
        // so it lands on layer 0 and is coloured ORANGE.
        screen.progressBar?.addCircle(
            progressPercent,
            getDrumLayer(event.toDrumType()),
            event.toNoteColor(),
            listener
        )
    }

    override fun hideProgress() {
        pauseButton?.let {
            // Fades the pause button in over 0.12 s and makes it touchable; resetScreen fades it
            // out over the same time and blocks touches.
            it.addAction(Actions.alpha(1f, 0.12f))
            it.touchable = Touchable.enabled
        }
    }

    override fun resetScreen() {
        pauseButton?.let {
            it.addAction(Actions.alpha(0f, 0.12f))
            it.touchable = Touchable.disabled
        }
    }

    override fun showSongEnd() {
        screen.setPlaying(false)
    }

    override fun hideResults() {
        screen.progressBar?.flashFailZone()
    }

    override fun showSongLabel(title: String) {
        // Input stays off while the title shows; hideSongInfo turns it back on.
        screen.setInputEnabled(false)
        screen.gameResolver.showDialog(
            title,
            false,
            drumInput
        )
    }

    override fun showMusicians(musicians: List<GamePlayMusician>, animate: Boolean) {
        // Musicians are ordered by ascending instrument type index; sortedWith is stable, so
        // musicians with the same index keep their incoming order.
        val byInstrumentType = compareBy<GamePlayMusician> { musician ->
            musician.instrumentType.index
        }

        val sorted = musicians.sortedWith(byInstrumentType)
        screen.setMusicians(
            sorted,
            animate
        )
    }

    override fun hideControls() {
        // Dropping these makes the ?. calls elsewhere no-ops until showSongInfo creates them again.
        multiplierHandler = null
        drumEffects = null
        pauseButton = null
    }

    override fun showSongInfo() {
        multiplierHandler = screen.createMultiplierView()
        drumEffects = screen.createParticleEffects(
            fireParticles.effect,
            smokeParticles.effect,
            confettiParticles.effect
        )
        pauseButton = screen.showPauseButton()
    }

    override fun hideLoading() {
        // hideLoading and showLoadingIndicator both act on the drum resolver's preferences,
        // calling onSuccess and onFailure respectively.
        getDrumGroup().onSuccess()
    }

    override fun showLoadingIndicator() {
        getDrumGroup().onFailure()
    }

    override fun showResult(bar: Float, star: Int, perfectHits: Int) {
        // Input is off while the result banner shows; drumRender receives the banner's callbacks.
        screen.setInputEnabled(false)
        screen.gameResolver.showBanner(
            bar,
            star,
            perfectHits,
            false,
            drumRender
        )
    }

    override fun showMultiplierX3() {
        // Each multiplier level plays one particle effect: x3 confetti, x4 smoke, x5 fire. Each
        // call does nothing while the particle group is null.
        drumEffects?.playKonfetti()
    }

    override fun showScore(currentScore: Int) {
        screen.progressBar?.setScoreValue(currentScore)
    }

    override fun resumeSession() {
        screen.gameResolver.showDailyRewards()
    }

    override fun showPaused() {
        screen.progressBar?.startEffects()
    }

    override fun resetDrums() {
        screen.progressBar?.stopEffects()
    }

    override fun showMultiplierX5() {
        drumEffects?.playFire()
    }

    override fun hideSongInfo() {
        screen.gameResolver.hideDialog()
        screen.gameResolver.hideBanner()
        screen.setInputEnabled(true)
    }

    override fun showMultiplierX4() {
        drumEffects?.playSmoke()
    }

    override fun showEnd() {
        (screen.game as DrumGame).navigator.goBack()
    }

    override fun resumeSession2() {
        screen.gameResolver.shareGame()
    }

    override fun showMenu() {
        screen.progressBar?.clearAll()
    }

    override fun showDrumPads() {
        screen.progressBar?.clearScoreText()
    }

    override fun showCountdown() {
        screen.progressBar?.flashHighlight()
    }

    override fun onStart() {
        screen.setInputEnabled(true)
        screen.gameResolver.hideBanner()
    }

    // Bass and TOM_3 are drawn on layer 0, every other drum on layer 1.
    private fun getDrumLayer(drumType: DrumType) =
        if (drumType == DrumType.BASS || drumType == DrumType.TOM_3) 0 else 1

    /**
     * Builds a new list holding the given assets followed by the three particle loaders; the list
     * passed in is not modified.
     */
    override fun withParticleAssets(assets: List<Asset<*>>) =
        mutableListOf<Asset<*>>().apply {
            addAll(assets)
            add(fireParticles)
            add(smokeParticles)
            add(confettiParticles)
        }

    private fun getDrumGroup() =
        drumResolver.preferences

    private companion object

}
