package app.welvarix

import android.app.Activity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.config.PromoEvent
import app.config.PromoListener
import app.controls.GameScreen
import com.badlogic.gdx.ApplicationListener
import com.badlogic.gdx.Audio
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputProcessor
import com.badlogic.gdx.Preferences
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics
import com.badlogic.gdx.backends.headless.mock.input.MockInput
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.dradario.integration.features.selrovex.SelroVexFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.google.android.material.navigation.NavigationView
import java.lang.reflect.Proxy
import java.nio.IntBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Runs the game that a GdxDrumFragment built (its `config`, the app's GameScreen) under libGDX's headless backend,
 * since the Android backend's GL surface and native code don't run under Robolectric. The fragment stays the host:
 * the game reads the fragment's own files (the app's assets through PackAwareFiles) and preferences, and gets the
 * fragment as its PromoListener, as on a device. The device side is plain: a GL that draws nothing, a screen of
 * 1136 x 640 pixels (the game's virtual size), and an audio device that records each sound played ([played]).
 * Then, as GdxDrumFragment.onViewCreated does, the fragment's onGameReady runs on the game thread.
 */
class HeadlessGame(val fragment: GdxDrumFragment) {

    val game: GameScreen = fragment.config

    /** Sounds the game played, as "<file name> <volume>", in order. */
    val played = LinkedBlockingQueue<String>()

    private val input = object : MockInput() {
        private var processor: InputProcessor? = null
        override fun setInputProcessor(processor: InputProcessor?) { this.processor = processor }
        override fun getInputProcessor() = processor
    }

    private val host: Host

    init {
        val created = CountDownLatch(1)
        // The headless loop starts in the constructor: the game is created once the host is complete.
        val listener = object : ApplicationListener by game {
            override fun create() {
                created.await()
                game.create()
                game.resize(WIDTH, HEIGHT)
            }
            override fun toString() = game.toString()
        }
        host = Host(listener, fragment)
        Gdx.files = fragment.getFiles()
        Gdx.graphics = object : MockGraphics() {
            override fun getWidth() = WIDTH
            override fun getHeight() = HEIGHT
            override fun getBackBufferWidth() = WIDTH
            override fun getBackBufferHeight() = HEIGHT
            override fun getDeltaTime() = host.clock.deltaTime
            override fun getFrameId() = host.clock.frameId
        }
        Gdx.input = input
        Gdx.audio = recordingAudio()
        Gdx.gl = noGl
        Gdx.gl20 = noGl
        created.countDown()
        onGameThread { fragment.onGameReady() }
    }

    /** Runs [block] on the game thread between two frames and returns its result. */
    fun <T> onGameThread(block: () -> T): T {
        val result = LinkedBlockingQueue<Result<T>>()
        Gdx.app.postRunnable { result.put(runCatching(block)) }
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

    private fun tapScreen(x: Int, y: Int) = onGameThread {
        val processor = input.inputProcessor ?: error("no input processor")
        processor.touchDown(x, y, 0, 0)
        processor.touchUp(x, y, 0, 0)
    }

    fun stop() {
        onGameThread { game.pause(); game.dispose() }
        host.exit()
    }

    /** The game's Application: headless, with the fragment's preferences and the fragment as its PromoListener. */
    private class Host(listener: ApplicationListener, val fragment: GdxDrumFragment) :
        HeadlessApplication(listener, HeadlessApplicationConfiguration().apply { updatesPerSecond = 60 }),
        PromoListener by fragment {
        val clock: MockGraphics get() = graphics
        override fun getApplicationListener(): ApplicationListener = fragment.config
        override fun getPreferences(name: String): Preferences = fragment.getPreferences(name)
    }

    private fun recordingAudio(): Audio = Proxy.newProxyInstance(Audio::class.java.classLoader, arrayOf(Audio::class.java)) { _, method, args ->
        if (method.name == "newSound") recordingSound((args[0] as FileHandle).name()) else null
    } as Audio

    private fun recordingSound(name: String): Sound = Proxy.newProxyInstance(Sound::class.java.classLoader, arrayOf(Sound::class.java)) { _, method, args ->
        if (method.name == "play") played.put("$name ${args?.getOrNull(0) ?: 1.0f}")
        if (method.returnType == java.lang.Long.TYPE) 1L else null
    } as Sound

    companion object {
        const val WIDTH = 1136
        const val HEIGHT = 640

        /** A GL that draws nothing: every call answers 0 / nothing, and shaders compile and link. */
        val noGl: GL20 = Proxy.newProxyInstance(GL20::class.java.classLoader, arrayOf(GL20::class.java)) { _, method, args ->
            if ((method.name == "glGetShaderiv" || method.name == "glGetProgramiv") &&
                (args[1] == GL20.GL_COMPILE_STATUS || args[1] == GL20.GL_LINK_STATUS)) (args[2] as IntBuffer).put(0, 1)
            when (method.returnType) {
                java.lang.Integer.TYPE -> 0
                java.lang.Boolean.TYPE -> false
                java.lang.Float.TYPE -> 0f
                String::class.java -> ""
                else -> null
            }
        } as GL20

        /** Opens free play as the user does: the home screen's drawer, entry "Solo" (Screen2.SOLO → SoloFragment). */
        fun openSolo(activity: Activity): GdxDrumFragment {
            AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SelroVexFragment }
            val home = AppLauncher.currentScreen(activity)!!.requireView()
            val drawer = home.findViewById<DrawerLayout>(R.id.drawer)
            drawer.openDrawer(GravityCompat.START)
            // The drawer slides on each drawn frame (computeScroll), which the host draws here.
            AppLauncher.waitUntil(activity, 5) { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
            home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_solo, 0)
            // The entry's screen opens once the drawer has closed.
            AppLauncher.waitUntil(activity, 10) { drawer.computeScroll(); AppLauncher.currentScreen(activity) is GdxDrumFragment }
            return AppLauncher.currentScreen(activity) as GdxDrumFragment
        }
    }
}
