/*
 * Implements the game's navigation actions on top of an Android activity. Banner and dialog calls
 * are posted to the activity's content view, so the presenters run on that view's thread, and
 * screen changes go to the activity cast as the fragment navigator. The activity is held through a
 * weak reference, and calls that need it do nothing once it is gone. The dialog and banner
 * presenters are created lazily on first use.
 */
package app.navigation2

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import app.controls.GameScreen
import app.storage.AsyncRequest
import app.storage.findContentViewOf
import callbacks.InstrumentTextureLoader
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Texture
import com.dradario.realdrum2free.R
import lifecycle.Screen2
import lifecycle.ScreenNavigator as FragmentNavigator
import integration.BannerListener
import navigation.DialogListener
import navigation.NavigationActions
import ui2.PauseOverlay
import ui2.SongFinishHolder
import java.lang.ref.WeakReference

class ScreenNavigator(
    activity: Activity,
    private val game: GameScreen
) : NavigationActions {

    private val activityRef = WeakReference(activity)
    /**
     * The activity must implement the fragment navigator interface, or construction fails with a
     * ClassCastException.
     */
    private val fragmentNavigator = activityRef.get() as FragmentNavigator
    /**
     * Created on first use, which happens inside posted runnables and so on the view's thread.
     */
    private val dialogPresenterLazy = lazy { PauseOverlay() }
    private val bannerPresenterLazy = lazy { SongFinishHolder() }
    private val dialogPresenter by dialogPresenterLazy
    private val bannerPresenter by bannerPresenterLazy

    private companion object {}

    override fun hideBanner() {
        activityRef.findContentViewOf()?.run { post { bannerPresenter.remove(this) } }
    }

    override fun onExitRequested() {
        // Clearing the screen is queued for the libGDX thread, while nextScreen runs at once, so
        // navigation does not wait for the game screen to be cleared.
        Gdx.app.postRunnable { game.setScreen(null) }
        fragmentNavigator.nextScreen()
    }

    override fun showDialog(title: String, cancelable: Boolean, dialogListener: DialogListener?) {
        // The root label names the content view, because inside the inner run, this is the
        // activity.
        activityRef.findContentViewOf()?.run root@{
            post {
                activityRef.get()?.run {
                    // Checked when the runnable runs rather than when it is posted, because the
                    // activity may finish in between.
                    if (!isFinishing && !isDestroyed) {
                        dialogPresenter.show(this@root, title, cancelable, dialogListener)
                    }
                }
            }
        }
    }

    override fun hideDialog() {
        activityRef.findContentViewOf()?.run { post { dialogPresenter.hide(this) } }
    }

    override fun showBanner(
        height: Float,
        transitionDelay: Int,
        paddingGrow: Int,
        autohide: Boolean,
        bannerListener: BannerListener?
    ) {
        activityRef.findContentViewOf()?.run {
            post {
                bannerPresenter.show(
                    this@run,
                    height,
                    transitionDelay,
                    paddingGrow,
                    autohide,
                    bannerListener
                )
            }
        }
    }

    override fun shareGame() {
        activityRef.get()?.run {
            // Shares plain text through a chooser; nothing happens if the activity has been
            // collected.
            startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        val link = getString(R.string.song_finish_share_message, "https://link.example/share")
                        putExtra(Intent.EXTRA_TEXT, link)
                    },
                    getString(R.string.song_finish_share_title)
                )
            )
        }
    }

    /**
     * Uses the application context, so the loader does not retain the activity; returns null once
     * the activity is gone.
     */
    override fun createTextureLoader(): AsyncRequest<Texture>? = activityRef.get()?.let { InstrumentTextureLoader(it.applicationContext) }

    override fun showMoreApps() {
        fragmentNavigator.nextScreen(Screen2.MOREAPPS)
    }

    override fun showDailyRewards() {
        fragmentNavigator.nextScreen(Screen2.DAILY_REWARDS)
    }
}
