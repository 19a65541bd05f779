package app.welvarix

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.config.PromoListener
import app.controls.GameScreen
import app.settings.PreferenceManager
import com.badlogic.gdx.ApplicationListener
import com.badlogic.gdx.Audio
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputMultiplexer
import com.badlogic.gdx.InputProcessor
import com.badlogic.gdx.Preferences
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics
import com.badlogic.gdx.backends.headless.mock.input.MockInput
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.realdrum.launch.AppLauncher
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.reflect.Proxy
import java.nio.IntBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The game of a GdxDrumFragment, run under libGDX's headless backend: the Android backend's GL surface and native
 * code don't run under Robolectric. The app's routing attaches the fragment as on a device; when the fragment
 * hands its game (its `config`, the app's GameScreen) to libGDX (initializeForView), [Host] runs it on a
 * HeadlessApplication instead, which reads the fragment's own files (the app's assets, PackAwareFiles) and
 * preferences and has the fragment as its PromoListener. The fragment's posted work (postRunnable, and
 * onGameReady through Gdx.app) runs on the game thread. The device side is plain: a GL that draws nothing, a
 * 1136 x 640 screen (the game's virtual size), and an audio device that records each sound played ([played]).
 *
 * Every test runs with it (src/test/resources/robolectric.properties: shadows, instrumentedPackages); a test
 * reaches the fragment through the app, then drives the game with [of] (fragment).
 */
class HeadlessGame private constructor(val fragment: GdxDrumFragment, listener: ApplicationListener) {

    val game: GameScreen = fragment.config

    /** Sounds the game played, as "<file name> <volume>", in order. */
    val played = LinkedBlockingQueue<String>()

    private val input = object : MockInput() {
        private var processor: InputProcessor? = null
        override fun setInputProcessor(processor: InputProcessor?) { this.processor = processor }
        override fun getInputProcessor() = processor
    }

    private val app: App

    init {
        val created = CountDownLatch(1)
        // The headless loop starts in its constructor: the game is created once the device side is set.
        val delayed = object : ApplicationListener by listener {
            override fun create() {
                created.await()
                listener.create()
                // The surface's size, as the Android backend reports it after create.
                listener.resize(WIDTH, HEIGHT)
            }
            override fun toString() = listener.toString()
        }
        // Each test's app is a new process: the process-wide game preferences (PreferenceManager) start unset.
        PreferenceManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        app = App(delayed, listener, fragment)
        Gdx.files = fragment.getFiles()
        Gdx.graphics = object : MockGraphics() {
            override fun getWidth() = WIDTH
            override fun getHeight() = HEIGHT
            override fun getBackBufferWidth() = WIDTH
            override fun getBackBufferHeight() = HEIGHT
            override fun getDeltaTime() = app.clock.deltaTime
            override fun getFrameId() = app.clock.frameId
        }
        Gdx.input = input
        Gdx.audio = recordingAudio()
        Gdx.gl = noGl
        Gdx.gl20 = noGl
        created.countDown()
    }

    /** Runs [block] on the game thread between two frames and returns its result. */
    fun <T> onGameThread(block: () -> T): T {
        val result = LinkedBlockingQueue<Result<T>>()
        app.postRunnable { result.put(runCatching(block)) }
        return result.poll(20, TimeUnit.SECONDS)?.getOrThrow() ?: error("the game thread did not answer")
    }

    /** Waits (at most [seconds]) until [done], read on the game thread, holds; returns whether it did. */
    fun waitUntil(seconds: Int = 20, done: () -> Boolean): Boolean {
        repeat(seconds * 20) {
            if (onGameThread(done)) return true
            Thread.sleep(50)
        }
        return false
    }

    /** A finger's tap at [x], [y] of the 1136 x 640 virtual screen (y up), as the input device reports it. */
    fun tap(x: Float, y: Float) = tapScreen(x.toInt(), HEIGHT - 1 - y.toInt())

    /** A finger's tap on the middle of [actor] of the current screen. */
    fun tap(actor: Actor) {
        val point = onGameThread { actor.stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(actor.width / 2, actor.height / 2))) }
        tapScreen(point.x.toInt(), point.y.toInt())
    }

    /** The first actor of type [T] on the current screen's stage that [match]es. */
    inline fun <reified T : Actor> find(crossinline match: (T) -> Boolean = { true }): T =
        onGameThread { actors(game.currentScreen.stage.root).filterIsInstance<T>().firstOrNull { match(it) } }
            ?: error("no such ${T::class.java.simpleName} on the current screen")

    /** [actor] and every actor under it. */
    fun actors(actor: Actor): List<Actor> =
        listOf(actor) + ((actor as? Group)?.children?.flatMap { actors(it) } ?: emptyList())

    /** Taps once the current screen takes input (a screen's first show fades in before it does). */
    private fun tapScreen(x: Int, y: Int) {
        check(waitUntil { (input.inputProcessor as? InputMultiplexer)?.processors?.contains(game.currentScreen.stage, true) == true }) { "the screen takes no input" }
        onGameThread {
            input.inputProcessor!!.touchDown(x, y, 0, 0)
            input.inputProcessor!!.touchUp(x, y, 0, 0)
        }
    }

    /** Ends the game as the app's exit does: paused, disposed, loop stopped. */
    fun stop() {
        onGameThread { game.pause(); game.dispose() }
        app.exit()
        app.join()
        games.remove(fragment)
    }

    /** The game's Application: headless, with the fragment's preferences and the fragment as its PromoListener. */
    private class App(listener: ApplicationListener, private val game: ApplicationListener, val fragment: GdxDrumFragment) :
        HeadlessApplication(listener, HeadlessApplicationConfiguration().apply { updatesPerSecond = 60 }),
        PromoListener by fragment {
        val clock: MockGraphics get() = graphics
        override fun getApplicationListener(): ApplicationListener = game
        override fun getPreferences(name: String): Preferences = fragment.getPreferences(name)
        fun join() = mainLoopThread.join(5000)
    }

    private fun recordingAudio(): Audio = Proxy.newProxyInstance(Audio::class.java.classLoader, arrayOf(Audio::class.java)) { _, method, args ->
        if (method.name == "newSound") recordingSound((args[0] as FileHandle).name()) else null
    } as Audio

    private fun recordingSound(name: String): Sound = Proxy.newProxyInstance(Sound::class.java.classLoader, arrayOf(Sound::class.java)) { sound, method, args ->
        when (method.name) {
            "play" -> { played.put("$name ${args?.getOrNull(0) ?: 1.0f}"); 1L }
            "equals" -> sound === args[0]
            "hashCode" -> System.identityHashCode(sound)
            "toString" -> name
            else -> if (method.returnType == java.lang.Long.TYPE) 1L else null
        }
    } as Sound

    /**
     * Robolectric shadow of libGDX's AndroidFragmentApplication, the base of GdxDrumFragment: initializeForView
     * runs the game headless and gives the fragment a plain view; postRunnable posts to the game thread;
     * onResume/onPause are the Fragment's own (no GL surface to resume or pause).
     */
    @Implements(AndroidFragmentApplication::class)
    class Host {
        @RealObject
        private lateinit var fragment: AndroidFragmentApplication

        @Implementation
        fun initializeForView(listener: ApplicationListener): View {
            games[fragment] = HeadlessGame(fragment as GdxDrumFragment, listener)
            return FrameLayout(fragment.requireContext())
        }

        @Implementation
        fun postRunnable(runnable: Runnable) {
            games[fragment]?.app?.postRunnable(runnable) ?: error("the game is not running")
        }

        @Implementation
        fun onResume() = fragmentsOwn("onResume")

        @Implementation
        fun onPause() = fragmentsOwn("onPause")

        private fun fragmentsOwn(name: String) {
            MethodHandles.privateLookupIn(AndroidFragmentApplication::class.java, MethodHandles.lookup())
                .findSpecial(Fragment::class.java, name, MethodType.methodType(Void.TYPE), AndroidFragmentApplication::class.java)
                .invokeWithArguments(fragment)
        }
    }

    companion object {
        const val WIDTH = 1136
        const val HEIGHT = 640

        private val games = java.util.concurrent.ConcurrentHashMap<AndroidFragmentApplication, HeadlessGame>()

        /** The game that [fragment] started. */
        fun of(fragment: GdxDrumFragment): HeadlessGame = games[fragment] ?: error("$fragment started no game")

        /** A GL that draws nothing: objects get id 1, shaders compile and link, and there is never an error. */
        val noGl: GL20 = Proxy.newProxyInstance(GL20::class.java.classLoader, arrayOf(GL20::class.java)) { _, method, args ->
            if (method.name == "glGetShaderiv" || method.name == "glGetProgramiv")
                (args[2] as IntBuffer).put(0, if (args[1] == GL20.GL_COMPILE_STATUS || args[1] == GL20.GL_LINK_STATUS) 1 else 0)
            when (method.returnType) {
                java.lang.Integer.TYPE -> when (method.name) {
                    "glGetError" -> GL20.GL_NO_ERROR
                    "glCheckFramebufferStatus" -> GL20.GL_FRAMEBUFFER_COMPLETE
                    else -> 1
                }
                java.lang.Boolean.TYPE -> false
                java.lang.Float.TYPE -> 0f
                String::class.java -> ""
                else -> null
            }
        } as GL20

        /**
         * Opens free play as the user does from the launcher's "Solo" shortcut while the app runs: an intent to
         * RootActivity with EXTRA_SHORTCUT_TYPE "solo_mode" (Screen2.SOLO → SoloFragment).
         */
        fun openSolo(activity: Activity): GdxDrumFragment {
            AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment }
            activity.startActivity(Intent(activity, activity.javaClass).putExtra("EXTRA_SHORTCUT_TYPE", "solo_mode"))
            AppLauncher.waitUntil(activity, 10) { AppLauncher.currentScreen(activity) is GdxDrumFragment }
            return AppLauncher.currentScreen(activity) as GdxDrumFragment
        }
    }
}
