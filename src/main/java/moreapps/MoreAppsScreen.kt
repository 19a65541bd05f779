/*
 * Builds the actor tree in buildStage, then leaves the flow to the presenter. Flings and card
 * clicks go to it as card indices, and its calls to showApps, showAppCard and setTitle rebuild or
 * move the card row and run the orientation layout again. The scroll state is the selected index
 * alone: openApp sets it and the fling handler reads it. Fonts and the back-arrow texture made
 * along the way live until onDestroy, which detaches the presenter and disposes them.
 */
package moreapps

import analytics.Analyst
import app.assets.Asset
import app.game.BaseGame
import app.moreapps.MoreAppsPresenter
import app.moreapps2.MoreAppsView
import app.viewport.AspectFitViewport
import audio.MusicPlayer
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.dradario.moreapps.model.entity.AppModel
import layout.Orientation
import layout.ViewportLayout
import layout.createLayout
import layout.createViewport
import screen.BaseScreen

/**
 * The engine side of the more-apps screen: a row of app cards (name and description, one card per
 * app of the resolver's group) that the user flings through, a title, a back button and a page
 * label. It is the view of app.moreapps.MoreAppsPresenter, which plays each shown app's preview
 * through the screen's music player; subclasses give the font files and what a purchase and the
 * close do (startPurchase, showEmpty). Elements are placed by the layout of the view orientation.
 */
abstract class MoreAppsScreen(
        game: BaseGame,
        resolver: app.moreapps2.MoreAppsScreen,
        analyst: Analyst?
) : BaseScreen<BaseGame, AspectFitViewport>(game, createViewport()), MoreAppsView {

    private val presenter = MoreAppsPresenter(resolver, MusicPlayer(game.assets), analyst)
    private val layout: ViewportLayout =
            createLayout(Orientation.fromDimensions(BaseGame.viewWidth, BaseGame.viewHeight), this)

    /** Everything the screen shows; subclasses fade it. */
    val actor = Group()
    /**
     * Set by buildStage and null before it, so the view callbacks use safe calls and do nothing
     * until then.
     */
    var titleLabel: Label? = null
        private set
    var backgroundImage: Image? = null
        private set
    var cardsView: CardsView? = null
        private set
    var pageIndicator: Label? = null
        private set
    val cardSize = Vector2(CARD_WIDTH, CARD_HEIGHT)
    val cardsOffset = Vector2()

    /**
     * Every font made by font() lands here and is disposed in onDestroy; each showApps call adds
     * two more.
     */
    private val fonts = mutableListOf<BitmapFont>()
    private var backTexture: Texture? = null
    /**
     * Index of the centred card: openApp sets it and the fling handler steps from it.
     */
    private var selected = 0

    abstract fun getNameFontName(): String
    abstract fun getDescriptionFontName(): String
    abstract fun getTitleFontName(): String
    abstract fun getFontPath(): String

    override fun loadTextures(): Array<Asset<*>> = emptyArray()

    override fun buildStage(stage: Stage) {
        actor.setSize(viewport.worldWidth, viewport.worldHeight)
        stage.addActor(actor)
        titleLabel = Label("", Label.LabelStyle(font(getTitleFontName(), 40), Color.WHITE)).also { actor.addActor(it) }
        pageIndicator = Label("", Label.LabelStyle(font(getDescriptionFontName(), 24), Color.WHITE)).also {
            it.x = (viewport.worldWidth - it.prefWidth) * 0.5f
            actor.addActor(it)
        }
        backTexture = Pixmap(BACK_SIZE, BACK_SIZE, Pixmap.Format.RGBA8888).let { pixmap ->
            pixmap.setColor(Color.WHITE)
            // Fills an arrow pointing left, inset 8 px in the 64 px square: (56, 8), (56, 56) and
            // (8, 32).
            pixmap.fillTriangle(BACK_SIZE - 8, 8, BACK_SIZE - 8, BACK_SIZE - 8, 8, BACK_SIZE / 2)
            // The texture keeps its own copy of the pixels, so the pixmap is freed at once; the
            // texture is freed in onDestroy.
            Texture(pixmap).also { pixmap.dispose() }
        }
        backgroundImage = Image(TextureRegionDrawable(backTexture)).also { image ->
            image.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    onBackPressed()
                }
            })
            actor.addActor(image)
        }
        cardsView = CardsView().also { view ->
            view.addListener(object : ActorGestureListener() {
                override fun fling(event: InputEvent?, velocityX: Float, velocityY: Float, button: Int) {
                    // A leftward fling (negative velocityX) asks for the next card and a rightward
                    // one for the previous, e.g. from card 2 to card 3.
                    val next = if (velocityX < 0) selected + 1 else selected - 1
                    // Flings past either end are dropped. The row does not move here, only in
                    // openApp.
                    if (next in view.cards.indices) presenter.onAppShown(next)
                }
            })
            actor.addActor(view)
        }
        // Centres the row vertically, e.g. a 720-high world gives (720 - 600) / 2 = 60.
        cardsOffset.set(0f, (viewport.worldHeight - CARD_HEIGHT) * 0.5f)
    }

    override fun onCreate() {
        presenter.attachView(this)
    }

    override fun onStart() {
        presenter.onViewReady(this)
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        layout.layout(viewport)
    }

    override fun onBackPressed(): Boolean = presenter.isReady()

    override fun onDestroy() {
        presenter.detachView()
        fonts.forEach { it.dispose() }
        backTexture?.dispose()
    }

    override fun showLoading() {
        titleLabel?.setText("...")
    }

    override fun showApps(apps: List<AppModel>) {
        val view = cardsView ?: return
        val nameStyle = Label.LabelStyle(font(getNameFontName(), 36), Color.WHITE)
        val descriptionStyle = Label.LabelStyle(font(getDescriptionFontName(), 24), Color.LIGHT_GRAY)
        // Actors and the card list are both cleared, so a repeated call replaces the cards instead
        // of appending.
        view.clearChildren()
        view.cards.clear()
        apps.forEachIndexed { index, app ->
            val card = Table()
            card.add(Label(app.title.ifEmpty { app.name }, nameStyle)).row()
            card.add(Label(app.description, descriptionStyle).apply { setWrap(true); setAlignment(Align.center) })
                    .width(cardSize.x - CARD_PADDING * 2)
            card.setSize(cardSize.x, cardSize.y)
            // Cards sit 600 units apart (560 card plus 40 padding), so card 2 starts at x = 1200.
            card.setPosition(index * (cardSize.x + CARD_PADDING), 0f)
            card.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    // index is captured per card, so a click reports that card's position in apps.
                    presenter.onAppClicked(index)
                }
            })
            view.cards.add(card)
            view.addActor(card)
        }
        // The row spans every card plus one trailing padding, e.g. 3 apps give 1800 units.
        view.setSize(apps.size * (cardSize.x + CARD_PADDING), cardSize.y)
        layout.layout(viewport)
    }

    /**
     * Scrolls the row so the card stands in the middle of the view.
     */
    override fun openApp(index: Int) {
        selected = index
        val view = cardsView ?: return
        // For a 1280-wide world and index 2: (1280 - 560) / 2 - 2 * 600 = -840, so card 2 at x
        // 1200 lands at 360.
        val x = (viewport.worldWidth - cardSize.x) * 0.5f - index * (cardSize.x + CARD_PADDING)
        // Clearing first stops an unfinished scroll, so a quick second call goes straight to its
        // own target.
        view.clearActions()
        view.addAction(Actions.moveTo(x, view.y, SCROLL_DURATION))
    }

    override fun showAppCard(index: Int) {
        openApp(index)
        // The page is 1-based, e.g. index 0 of 5 cards reads 1/5.
        pageIndicator?.setText("${index + 1}/${cardsView?.cards?.size ?: 0}")
    }

    override fun setTitle(title: String) {
        titleLabel?.setText(title)
        // The layout runs again because the title's size may have changed.
        layout.layout(viewport)
    }

    private fun font(name: String, size: Int): BitmapFont {
        // The name is appended straight to getFontPath(), so that path must end with a separator.
        val generator = FreeTypeFontGenerator(Gdx.files.internal(getFontPath() + name))
        return try {
            // The generator is freed in finally even if generation throws. The font itself is kept
            // and recorded for disposal.
            generator.generateFont(FreeTypeFontGenerator.FreeTypeFontParameter().also { it.size = size })
                    .also { fonts.add(it) }
        } finally {
            generator.dispose()
        }
    }

    /**
     * The row of app cards, in the order of the presenter's list.
     */
    class CardsView : Group() {
        /**
         * showApps keeps this list in step with the group's children, and the fling handler bounds
         * its index by it.
         */
        val cards = mutableListOf<Actor>()
    }

    private companion object {
        const val CARD_WIDTH = 560f
        const val CARD_HEIGHT = 600f
        const val CARD_PADDING = 40f
        const val BACK_SIZE = 64
        const val SCROLL_DURATION = 0.3f
    }
}
