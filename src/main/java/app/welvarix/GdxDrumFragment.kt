/*
 * Hosts a libGDX game screen inside a fragment and links it to the host activity's game component,
 * ad banner, remote config and analytics. onCreateView flushes the engine and passes the lazily
 * built GameScreen to initializeForView. onViewCreated then posts startup analytics, sets the
 * initial touch-point margins and posts onGameReady to the Gdx thread. Between onStart and onStop,
 * a banner size listener keeps those margins in step with the banner. The host activity's
 * application must be DrumApplication, and the activity must implement both GameComponentProvider
 * and the ads mediator contract, or the casts throw.
 */
package app.welvarix

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.config.PromoEvent
import app.config.PromoListener
import app.device.getScreenSize
import app.device.isTrackingAllowed
import app.navigation2.GameFragment
import app.rx.PromoManager as RemoteConfigManager
import promo2.PromoManager
import app.settings.StoreConfig
import app.util.LayoutMath.scaleRound
import ads2.BannerAd
import com.badlogic.gdx.Files
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import mediator.AdsMediatorContract as IAdvtHolder
import com.dradario.realdrum.DrumApplication
import app.controls.GameComponent
import app.controls.GameScreen
import app.controls.GameSettings
import app.controls.GameComponentProvider
import app.menu.Switchable as ConfigFlowController
import notifications.PackAwareFiles

abstract class GdxDrumFragment : GameFragment<GameScreen>(), PromoListener,
    ConfigFlowController {

    /**
     * It is built on first read from the host's game component and store config, so that first
     * read needs an attached activity; flushPreferences in onCreateView reads it.
     */
    open val config: GameScreen by lazy { GameScreen(gameModel, buildConfig()) }
    private val files by lazy { PackAwareFiles(requireHostActivity(), requireHostActivity().assets) }

    private val preferences: RemoteConfigManager
        get() = drumApplication.remoteConfig

    private val promoManager: PromoManager
        get() = drumApplication.remoteConfigStore

    /**
     * Every read goes through requireActivity without caching, so this getter and the ones built
     * on it throw while the fragment is detached.
     */
    private val drumApplication: DrumApplication
        get() = requireHostActivity().application as DrumApplication

    /**
     * The host activity must implement GameComponentProvider, or this cast throws.
     */
    private val gameModel: GameComponent by lazy {
        requireHostActivity().let { it as GameComponentProvider }.getGameComponent()
    }

    /**
     * The cast throws if the host activity does not implement the ads mediator contract.
     */
    private val pageview: IAdvtHolder
        get() = requireHostActivity() as IAdvtHolder

    abstract fun onGameReady()

    private fun flushPreferences() {
        config.engine?.flush()
    }

    private fun postStartup() {
        postRunnable {
            val analyst = drumApplication.analyst
            val settings = GameSettings(config.engine, drumApplication.profile).apply {
                incrementSessionCount()
                // Reports the install-age bucket once per bucket
                if (ensureInstallDate()) {
                    val age = getInstallAgeBucket()
                    // A null bucket logs nothing; otherwise "day_" plus the bucket is logged only
                    // when checkAndMarkFirstUse returns false, e.g. bucket 3 gives "day_3".
                    if (age != null && !checkAndMarkFirstUse(age)) {
                        analyst.logEvent("day_" + age)
                    }
                }
            }

            (requireHostActivity().getSystemService(Context.AUDIO_SERVICE) as? AudioManager)
                ?.takeIf { it.isWiredHeadsetOn }
                ?.let { analyst.logEvent("headphones", StartOnParams()) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        flushPreferences()
        return initializeForView(config)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val gdxConfig = AndroidApplicationConfiguration().apply {
            useImmersiveMode = true
        }

        postStartup()
        // These are the margins used until the banner reports a size: a bottom margin of zero when
        // isFeatureEnabled is set, otherwise a scaleRound default from 80, the screen height and
        // 640.
        updateViewport(0, if (config.isFeatureEnabled) 0 else scaleRound(80f, getScreenSize().y, 640f))

        // onGameReady runs on the libGDX render thread, not the UI thread.
        Gdx.app.postRunnable {
            onGameReady()
        }
    }

    private fun updateViewport(rightMargin: Int, bottomMargin: Int) {
        // The new margins are applied through postRunnable rather than directly from the caller's
        // thread.
        postRunnable { config.updateTouchPoint(rightMargin, bottomMargin) }
    }

    /**
     * Review and full version are fixed off, and tracking follows the device's isTrackingAllowed
     * check.
     */
    private fun buildConfig() = StoreConfig.Builder(requireHostActivity().packageName)
        .setReviewEnabled(false)
        .setFullVersion(false)
        .setTrackingEnabled(isTrackingAllowed(requireContext()))
        .setMarket(StoreConfig.Market.fromName("google_play"))
        .build()

    private fun registerBannerListener() {
        pageview.setPageListener(object : BannerAd.SizeChangeListener {
            // The banner's width becomes the right margin, and the fallback default is built from
            // 88 instead of the 80 used at startup.
            override fun <V : View> onSizeChanged(banner: BannerAd<V>, adWidth: Int, adHeight: Int) {
                // Falls back to a scaled default height while the banner reports no height
                updateViewport(adWidth, if (adHeight <= 0) scaleRound(88f, getScreenSize().y, 640f) else adHeight)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        registerBannerListener()
    }

    // Cleared on stop, not at onDestroyView: the next screen registers its own listener before this
    // view is destroyed.
    override fun onStop() {
        pageview.setPageListener(null)
        super.onStop()
    }

    private fun requireHostActivity(): FragmentActivity = requireActivity()

    /**
     * Promo callbacks go to the application's remoteConfigStore, while setEnabled and reset below
     * go to its remoteConfig.
     */
    override fun onEvent(event: PromoEvent) {
        promoManager.onEvent(event)
    }

    override fun onDaysSinceLastReset(daysSinceLastAppReset: Int) {
        promoManager.onDaysSinceLastReset(daysSinceLastAppReset)
    }

    override fun setEnabled(enabled: Boolean) {
        preferences.setEnabled(enabled)
    }

    override fun reset() {
        preferences.reset()
    }

    /**
     * Files are served by PackAwareFiles over the host activity's assets, created once on first
     * request.
     */
    override fun getFiles(): Files = files

    /**
     * This is the fixed parameter map attached to the headphones event.
     */
    private class StartOnParams : HashMap<String, String>() {
        init {
            put("parameter", "startOn")
        }
    }

    private companion object

}
