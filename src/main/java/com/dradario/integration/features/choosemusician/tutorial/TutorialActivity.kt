/*
 * Runs the tutorial version of the musician picker on ChooseMusicianActivity's screen, with the
 * injected presenter choosing each step through the TutorialView callbacks. Each step points a
 * TutorialOverlay at one view (a musician card, the first item of the musicians list, or the play
 * button) with a tip string from resources. injectDependencies must fill tutorialPresenter before
 * presenter is read, and show calls do nothing until onCreate has created the overlay.
 */
package com.dradario.integration.features.choosemusician.tutorial

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dradario.realdrum2free.R
import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.choosemusician.ChooseMusicianActivity
import com.dradario.integration.features.choosemusician.view.MusicianCardView
import zalralin.MusicianSelectionContract as TutorialPresenter
import zalralin.MusicianSelectionView as TutorialView
import tutorial.overlay.CircleHoleFigure
import tutorial.overlay.RectHoleFigure
import tutorial.overlay.TipContent.TipAlignment
import tutorial.overlay.TutorialOverlay

class TutorialActivity : ChooseMusicianActivity(), TutorialView {

    /**
     * Set only by injectDependencies; reading presenter before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tutorialPresenter: TutorialPresenter

    private var tutorialOverlay: TutorialOverlay? = null

    override val presenter: TutorialPresenter
        get() = tutorialPresenter

    override fun showSingerTutorial() {
        tutorialOverlay?.show((findViewById(R.id.singer) as MusicianCardView).musician, getString(R.string.tutorial_singer))
    }

    override fun showGuitaristTutorial() {
        tutorialOverlay?.show((findViewById(R.id.guitarist) as MusicianCardView).musician, getString(R.string.tutorial_guitarist))
    }

    override fun showPianistTutorial() {
        tutorialOverlay?.show((findViewById(R.id.pianist) as MusicianCardView).musician, getString(R.string.tutorial_pianist))
    }

    override fun onMusiciansReady() {
        val musicians = findViewById<RecyclerView>(R.id.musicians)
        // Hand the musicians to the presenter once, after the list has been laid out
        musicians.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                tutorialPresenter.onMusiciansChanged(adapter.list)
                // Removing the listener from inside its own callback is what keeps later layouts
                // from passing the list again.
                musicians.removeOnLayoutChangeListener(this)
            }
        })
    }

    override fun showPlayButtonTutorial() {
        // The rectangular hole replaces the circle set in onCreate and nothing here resets it, so
        // every later show call also uses a rectangle.
        tutorialOverlay?.setHoleFigure(RectHoleFigure())
        tutorialOverlay?.show(findViewById(R.id.play), getString(R.string.tutorial_play_song), TipAlignment.TOP)
    }

    override fun showChooseGuitaristHint() {
        showHint(getString(R.string.tutorial_choose_guitarist))
    }

    override fun showChooseSingerHint() {
        showHint(getString(R.string.tutorial_choose_singer))
    }

    override fun showChoosePianistHint() {
        showHint(getString(R.string.tutorial_choose_pianist))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tutorialOverlay = TutorialOverlay(this)
        tutorialOverlay?.setHoleFigure(CircleHoleFigure())
    }

    /**
     * Each step is a safe call, so if the application is not a DradarioApplication or any link
     * returns null, nothing is injected and tutorialPresenter stays unset.
     */
    override fun injectDependencies() {
        (application as? DradarioApplication)
                ?.integrationAppComponent?.viewInjectorBuilder()?.build()
                ?.injectTutorialActivity(this)
    }

    private fun showHint(text: String) {
        findFirstMusicianView()?.let {
            tutorialOverlay?.show(it, text, TipAlignment.END)
        }
    }

    /**
     * findViewByPosition returns null when adapter position 0 has no laid-out view, for example
     * when it is scrolled off screen, and showHint then shows nothing.
     */
    private fun findFirstMusicianView(): View? {
        return findViewById<RecyclerView>(R.id.musicians)?.layoutManager?.findViewByPosition(0)
    }
}
