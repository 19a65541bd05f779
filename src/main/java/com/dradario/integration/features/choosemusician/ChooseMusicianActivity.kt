/*
 * Screen where the user picks the pianist, singer and guitarist who will accompany the drummer on
 * a song, driven by an injected presenter through the view callbacks. Tapping a card asks the
 * presenter for that tab. The presenter answers with showPianists, showSingers or showGuitarists,
 * which select the card and fill the shared RecyclerView adapter. Tapping a list entry reports the
 * choice back to the presenter, which ends with showSong relaunching the game. selectedCard,
 * expandedScale and musicianCards are shared by the animation helpers. initViews must run in
 * onCreate before any callback touches the adapter or expandedScale.
 */
package com.dradario.integration.features.choosemusician

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView
import app.chooser.ChooseMusicianContract
import app.chooser.ChooseMusicianView
import com.dradario.integration.DradarioApplication
import com.dradario.realdrum2free.R
import com.dradario.integration.features.base.mvp.MvpActivity
import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.choosemusician.entity.MusicianVo
import com.dradario.integration.features.choosemusician.view.MusicianCardView
import ui.effects.AnimatorGroup
import ui.effects.createPaddingTopAnimation
import app.storage.dpToPx
import app.storage.enterImmersiveMode
import app.storage.hideSystemUiIf
import app.storage.resourceFloat
import instruments.Musician
import javax.inject.Inject
import app.musicians.MusicianAdapter
import net.cachapa.expandablelayout.ExpandableLayout
import app.purchase2.ViewModelFactory

open class ChooseMusicianActivity : MvpActivity<ChooseMusicianView>(), ChooseMusicianView, MusicianAdapter.OnMusicianClickListener {

    private var currentTitle: String? = null
    /**
     * Null means the musician list is collapsed; set only when an expand animation finishes,
     * cleared when a collapse finishes and on destroy.
     */
    private var selectedCard: MusicianCardView? = null
    /**
     * Extra scale for the chosen card, read from a dimension in initViews; targets are 1 +
     * expandedScale - 0.67, so 0.5 gives 0.83.
     */
    private var expandedScale: Float = 0f
    /**
     * Filled once in initViews as drummer, pianist, guitarist, singer, so all four cards can be
     * enabled, disabled and faded together.
     */
    private val musicianCards = mutableListOf<MusicianCardView>()

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var chooseMusicianPresenter: ChooseMusicianContract
    override val presenter: ChooseMusicianContract get() = chooseMusicianPresenter

    protected lateinit var adapter: MusicianAdapter

    override fun close() {
        finish()
    }

    override fun startGuitaristAnimation() {
        findViewById<MusicianCardView>(R.id.guitarist).applySelectedStyle()
    }

    override fun startSingerAnimation() {
        findViewById<MusicianCardView>(R.id.singer).applySelectedStyle()
    }

    override fun startPianistAnimation() {
        findViewById<MusicianCardView>(R.id.pianist).applySelectedStyle()
    }

    override fun showTitle(title: String) {
        setTitle(title)
        currentTitle = title
    }

    override fun onBackPressed() {
        // The back press is handled by the superclass first, so the presenter hears of it after
        // finishing has already been requested.
        super.onBackPressed()
        presenter.onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        selectedCard = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                super.onOptionsItemSelected(item)
                finish()
                overridePendingTransition(R.anim.anim_show_left_to_right, R.anim.anim_hide_left_to_right)
            }
        }
        // Every item is reported as consumed, even ids other than home, so nothing further handles
        // them.
        return true
    }

    override fun showSong(song: GameSongVo, musicians: List<MusicianVo>) {
        // The game is a screen of the launcher activity (Screen2.GAME): the song and musicians go back to it
        // under the extras GameNavigation hands to the game.
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            startActivity(it.putExtra("com.dradario.integration.extras.song", song)
                .putExtra("com.dradario.integration.extras.musicians", musicians.toTypedArray()))
        }
        // The screen finishes even when no launch intent is found, in which case no song is handed
        // on.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // A one-shot reload flag: removing the extra makes later resumes of the same intent skip
        // loadSongs.
        if (intent.hasExtra("onRestart")) {
            presenter.loadSongs()
            intent.removeExtra("onRestart")
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hideSystemUiIf(hasFocus)
    }

    override fun onCollapseRequested() {
        // The collapse only runs when a card is selected; selectedCard stays set until the
        // animation callback clears it.
        if (selectedCard != null) {
            collapseMusicianList {
                selectedCard = null
            }
        }
    }

    override fun onMusicianClicked(position: Int, musician: Musician, drawable: Drawable) {
        // The presenter hears of the choice before the adapter highlights the row and the matching
        // card shows the musician's name and picture; any other instrument type leaves every card
        // unchanged.
        presenter.onSongSelected(musician)
        adapter.select(position)

        when (musician.instrumentType) {
            Musician.Instrument.PIANIST -> findViewById<MusicianCardView>(R.id.pianist).setMusician(musician.userName, drawable)
            Musician.Instrument.GUITARIST -> findViewById<MusicianCardView>(R.id.guitarist).setMusician(musician.userName, drawable)
            Musician.Instrument.SINGER -> findViewById<MusicianCardView>(R.id.singer).setMusician(musician.userName, drawable)
            else -> {}
        }
    }

    /**
     * Injection only happens under DradarioApplication. Otherwise the lateinit fields stay unset
     * and the first presenter access throws.
     */
    override fun injectDependencies() {
        (application as? DradarioApplication)
            ?.integrationAppComponent
            ?.viewInjectorBuilder()
            ?.build()
            ?.injectChooseMusicianActivity(this)
    }

    override fun showPianists(pianists: List<Musician>) {
        showMusicians(findViewById<MusicianCardView>(R.id.pianist), pianists)
    }

    override fun showSingers(singers: List<Musician>) {
        showMusicians(findViewById<MusicianCardView>(R.id.singer), singers)
    }

    override fun showGuitarists(guitarists: List<Musician>) {
        showMusicians(findViewById<MusicianCardView>(R.id.guitarist), guitarists)
    }

    // Selects the card and replaces the list contents; an empty list leaves everything as it is.
    private fun showMusicians(card: MusicianCardView, musicians: List<Musician>) {
        if (musicians.isNotEmpty()) {
            selectMusician(card)
            // Clearing then appending swaps the whole list rather than merging the new musicians
            // into the previous tab's.
            adapter.replaceItems(emptyList())
            adapter.appendItems(musicians)
        }
    }

    private fun setMusiciansEnabled(enabled: Boolean) {
        musicianCards.forEach { musicianCardView -> musicianCardView.isEnabled = enabled }
    }

    private fun initViews() {
        // Immersive mode is entered before the layout is set, and the adapter is attached before
        // any presenter callback can fill it.
        enterImmersiveMode()
        setContentView(R.layout.activity_choose_musician)
        val playBtn = findViewById<View>(R.id.play)
        val pianist = findViewById<MusicianCardView>(R.id.pianist)
        val singer = findViewById<MusicianCardView>(R.id.singer)
        val guitarist = findViewById<MusicianCardView>(R.id.guitarist)
        val drummer = findViewById<MusicianCardView>(R.id.drummer)
        adapter = MusicianAdapter(this)
        val musiciansRv = findViewById<RecyclerView>(R.id.musicians)
        musiciansRv.adapter = adapter
        musicianCards.add(drummer)
        musicianCards.add(pianist)
        musicianCards.add(guitarist)
        musicianCards.add(singer)

        pianist.setOnClickListener {
            presenter.onPianoTabShown()
        }
        playBtn.setOnClickListener {
            presenter.onStartGame()
        }
        singer.setOnClickListener {
            presenter.onSingerTabShown()
        }
        guitarist.setOnClickListener {
            presenter.onGuitarTabShown()
        }
        drummer.setOnClickListener {
            presenter.onErrorDismissed()
        }
        // The drummer starts as the current player with the selected style, but selectedCard stays
        // null, so the first tab shown expands the list.
        drummer.setCurrentPlayer(true)
        drummer.applySelectedStyle()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        expandedScale = resourceFloat(R.dimen.choose_musician_card_expanded_big)
    }

    /**
     * Three cases: no selection expands the list and remembers the card once the animation ends.
     * The same card does nothing. Another card shrinks the old one back to scale 1 at alpha 0.7
     * and grows the new one to the expanded scale without re-running the expand.
     */
    private fun selectMusician(musician: MusicianCardView) = when (selectedCard) {
        null -> expandMusicianList(musician) { selectedCard = musician }
        musician -> Unit
        else -> {
            selectedCard?.animateView(1f, 0.7f)
            selectedCard?.setSelectMusician(false)
            selectedCard = musician
            musician.animateView(1f + expandedScale - 0.67f, 1f)
            musician.setSelectMusician(true)
        }
    }

    /**
     * Returns the animator so callers can register it with an AnimatorGroup; ViewPropertyAnimator
     * starts on its own on the next frame.
     */
    private fun View.animateView(scale: Float, alpha: Float): ViewPropertyAnimator = this.animate()
        .scaleX(scale)
        .scaleY(scale)
        .alpha(alpha)
        .setDuration(300L)

    private fun collapseMusicianList(onFinished: () -> Unit) {
        // Cards are disabled for the 300 ms animation and re-enabled in the group's completion
        // callback before onFinished runs.
        setMusiciansEnabled(false)
        val animatorGroup = AnimatorGroup {
            setMusiciansEnabled(true)
            onFinished()
        }
        val root = findViewById<ViewGroup>(R.id.root)
        val expandable = findViewById<ExpandableLayout>(R.id.expandable)
        val iconsContainer = findViewById<ViewGroup>(R.id.iconsContainer)
        musicianCards.forEach { card ->
            animatorGroup.addViewPropertyAnimator(card.animate().setDuration(300L).alpha(1f))
            card.restoreState()
        }
        selectedCard?.also { selectedCard -> animatorGroup.addViewPropertyAnimator(selectedCard.animateView(1f, 1f)) }
        animatorGroup.addViewPropertyAnimator(iconsContainer.animateView(1f, 1f))
        // Negating dpToPx(-20f) moves the container down by 20 dp, undoing the upward shift made
        // by expandMusicianList; the next line undoes the 55 dp shift the same way.
        animatorGroup.addViewPropertyAnimator(iconsContainer.animate().setDuration(300L).translationYBy(-dpToPx(-20f)))
        animatorGroup.addViewPropertyAnimator(expandable.animate().setDuration(300L).translationYBy(-dpToPx(-55f)))
        // Restores the root's top padding from 0 back to the card margin dimension.
        val padding = resources.getDimensionPixelSize(R.dimen.choose_musician_card_margin_top)
        animatorGroup.addAnimator(root.createPaddingTopAnimation(padding, 300L))
        expandable.collapse()
        animatorGroup.startAll()
    }

    private fun expandMusicianList(musician: MusicianCardView, onFinished: () -> Unit) {
        // Mirrors collapseMusicianList: all cards fade to 0.7 and collapse, the icon container
        // shrinks to 0.67 and moves up 20 dp, and the expandable moves up 55 dp. The root's top
        // padding animates to 0 while the chosen card scales up.
        setMusiciansEnabled(false)
        val animatorGroup = AnimatorGroup {
            setMusiciansEnabled(true)
            onFinished()
        }
        val root = findViewById<ViewGroup>(R.id.root)
        val expandable = findViewById<ExpandableLayout>(R.id.expandable)
        val iconsContainer = findViewById<ViewGroup>(R.id.iconsContainer)
        val drummer = findViewById<MusicianCardView>(R.id.drummer)
        musicianCards.forEach { card ->
            animatorGroup.addViewPropertyAnimator(card.animate().setDuration(300L).alpha(0.7f))
            card.collapse()
        }
        animatorGroup.addViewPropertyAnimator(iconsContainer.animateView(0.67f, 1f))
        animatorGroup.addViewPropertyAnimator(musician.animateView(1f + expandedScale - 0.67f, 1f))
        animatorGroup.addViewPropertyAnimator(iconsContainer.animate().setDuration(300L).translationYBy(dpToPx(-20f)))
        // The drummer card's musician name and picture are cleared when the list opens.
        drummer.setMusician(null, null)
        animatorGroup.addViewPropertyAnimator(expandable.animate().setDuration(300L).translationYBy(dpToPx(-55f)))
        animatorGroup.addAnimator(root.createPaddingTopAnimation(0, 300L))
        expandable.expand(true)
        // The chosen card is marked selected at once, before the animations run.
        musician.setSelectMusician(true)

        animatorGroup.startAll()
    }

    companion object
}
