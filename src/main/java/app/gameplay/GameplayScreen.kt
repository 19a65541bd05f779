package app.gameplay

import app.controls.GameScreen
import app.effects2.MultiplierPanel
import app.effects2.ParticleGroup
import app.effects2.ScorePanel
import app.factory.ScreenModule
import app.localization.LocalizedStrings
import app.assets.Asset
import app.screen.BaseScreen
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import gameplay.GamePlayMusician
import navigation.NavigationActions
import songs.SongPresenter
import songs.SongView
import app.assets2.TextureAtlasAsset
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Array as GdxArray
import input.TouchInputHandler
import kit.DrumType
import listeners.ListenerFactory
import standalone.TextureFileAsset
import ui.ActorGroup
import ui.ActorGroupCollection
import widgets.LayeredImageGroup

/**
 * The song screen (ScreenId.GAME). The game graph (ScreenModule) gives it its presenter and view
 * binding; the view binding (DrumScreenPresenter) drives it through the members below: the score
 * panel with the note circles, the drum set, the musicians, the multiplier, the particle effects
 * and the pause button. Widget styles are the skin's default styles of their classes; dialogs go to
 * the Android side through NavigationActions.
 */
class GameplayScreen(game: GameScreen) : BaseScreen(game) {

    lateinit var presenter: SongPresenter
    lateinit var songView: SongView
    lateinit var translator: LocalizedStrings

    private val skin: Skin by lazy { Skin(Gdx.files.internal(SKIN_FILE)) }

    var progressBar: ScorePanel? = null
        private set
    var drumSet: ActorGroupCollection? = null

    var musicians: List<GamePlayMusician> = emptyList()
        private set

    var isPlaying = false
        private set

    lateinit var gameResolver: NavigationActions

    init {
        game.screenComponent.createSubcomponent(ScreenModule(this)).injectMembers(this)
    }

    /** The pads of the current kit, as the free-play screen loads them (its skin atlas and zone mask). */
    private val kit get() = game.inputHandler.currentKit
    private val padAtlas by lazy { TextureAtlasAsset(game.assets, "gfx/main/skin${kit.preset + 1}/skin.pack") }
    private val padMask by lazy { TextureFileAsset("gfx/main/${kit.mask}.png") }
    private var touchInput: TouchInputHandler? = null

    override fun loadTextures(): Array<Asset<*>> =
        songView.withParticleAssets(listOf(padAtlas, padMask)).toTypedArray()

    override fun buildStage(stage: Stage) {
        drumSet = buildDrumSet().also { set ->
            set.views.forEach { it.bind(stage) }
            // A touch on a pad's zone is a hit on that drum (the presenter scores it against the notes).
            inputMultiplexer.addProcessor(TouchInputHandler(set, padMask.asset, layout).apply {
                addTracker { group, _ -> presenter.onDrumHit(group) }
            }.also { touchInput = it })
        }
        progressBar = ScorePanel(
            skin.get(ScorePanel.ScorePanelStyle::class.java),
            skin.get(ScorePanel.ProgressStyle::class.java)
        ).also { panel ->
            panel.setPosition(0f, stage.height - panel.height)
            stage.addActor(panel)
        }
    }

    /** The presenter plays the song only once the view is attached (its songs load in attach). */
    override fun onStart() {
        songView.onStart()
        presenter.attach(songView)
        presenter.onStart()
    }

    override fun onPause() = presenter.onPause()

    override fun onResume() = presenter.onResume()

    override fun onBackPressed(): Boolean = presenter.onBackPressed()

    override fun onDestroy() {
        presenter.onDestroy()
        presenter.detach()
    }

    /** One group per instrument of the kit, placed by the kit's style; hit sounds play through game.audio. */
    private fun buildDrumSet(): ActorGroupCollection {
        val style = game.inputHandler.currentStyle
        val groups = GdxArray<ActorGroup>(kit.instruments.size)
        kit.instruments.forEachIndexed { i, instrument ->
            val type = DrumType.fromId(instrument.type)
            val config = ActorGroup.ActorGroupConfig().apply {
                layout = style.stickPoints[i]
                settings = type
                actor = LayeredImageGroup(LayeredImageGroup.Config().apply {
                    val suffix = if (instrument.index == -1) "" else "_${instrument.index}"
                    background = padAtlas.findIndexedRegion(instrument.imageFile, instrument.index)?.let(::TextureRegionDrawable)
                    hiddenImage = padAtlas.findRegion2(instrument.imageFile + suffix + "_press")?.let(::TextureRegionDrawable)
                })
                slots = instrument.colorZone
                xs = instrument.sounds
                ys = IntArray(instrument.sounds.size)
                names = Array(instrument.colorZone.size) { "${instrument.name} ${it + 1}" }
            }
            groups.add(ActorGroup(config).apply { addListener(ListenerFactory.create(type)) })
        }
        return ActorGroupCollection(kit, groups).apply { setContainer(game.audio) }
    }

    fun setPlaying(playing: Boolean) {
        isPlaying = playing
        progressBar?.isVisible = playing
    }

    fun setInputEnabled(enabled: Boolean) {
        stage.root.touchable = if (enabled) Touchable.childrenOnly else Touchable.disabled
    }

    fun setMusicians(musicians: List<GamePlayMusician>, animate: Boolean) {
        this.musicians = musicians
        if (animate) {
            stage.root.color.a = 0f
            stage.root.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(fadeDuration))
        }
    }

    fun createMultiplierView(): MultiplierPanel =
        MultiplierPanel(skin.get(MultiplierPanel.MultiplierStyle::class.java)).also { panel ->
            panel.setPosition(0f, stage.height * 0.5f)
            stage.addActor(panel)
        }

    fun createParticleEffects(
        fire: ParticleEffect,
        smoke: ParticleEffect,
        konfetti: ParticleEffect
    ): ParticleGroup = ParticleGroup(fire, smoke, konfetti).also { group ->
        group.setSize(stage.width, stage.height)
        stage.addActor(group)
    }

    /**
     * The button starts hidden and untouchable; the view binding fades it in. A tap pauses the
     * game the same way the app going to the background does.
     */
    fun showPauseButton(): Button =
        Button(skin.get(PAUSE_BUTTON_STYLE, Button.ButtonStyle::class.java)).also { button ->
            button.setPosition(stage.width - PAUSE_BUTTON_MARGIN, stage.height - PAUSE_BUTTON_MARGIN, Align.topRight)
            button.color.a = 0f
            button.touchable = Touchable.disabled
            button.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    game.pause()
                }
            })
            stage.addActor(button)
        }

    override fun dispose() {
        super.dispose()
        progressBar?.clearAll()
        touchInput?.dispose()
        skin.dispose()
    }

    private companion object {
        const val SKIN_FILE = "gfx/game/game_skin.json"
        const val PAUSE_BUTTON_STYLE = "pause"
        const val PAUSE_BUTTON_MARGIN = 16f
    }
}
