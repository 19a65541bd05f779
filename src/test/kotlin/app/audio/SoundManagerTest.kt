package app.audio

import app.loader.JsonLoader
import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.assets.loaders.FileHandleResolver
import com.badlogic.gdx.assets.loaders.SoundLoader
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.utils.Array
import kit.DrumsData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Drum-hit sounds: the kit sounds named in the sound styles (data/style_sound.json) are loaded
 * from sfx/ogg, and a hit of the selected kit plays its own sound at the hit velocity.
 */
class SoundManagerTest {

    private val gdx = HeadlessApplication(object : ApplicationAdapter() {})
    private val sfx = Files.createTempDirectory("sfx").toFile()
    private val played = LinkedBlockingQueue<String>()

    @After
    fun tearDown() {
        gdx.exit()
        sfx.deleteRecursively()
    }

    /** The device side: a sound that records what it is asked to play. */
    private fun deviceSound(name: String) = Proxy.newProxyInstance(Sound::class.java.classLoader, arrayOf(Sound::class.java)) { _, method, args ->
        if (method.name == "play" && args?.size == 1) played.put("$name ${args[0]}")
        if (method.returnType == java.lang.Long.TYPE) 1L else null
    } as Sound

    @Test
    fun aHitPlaysTheSelectedKitsSoundAtTheHitVelocity() {
        listOf("rock_kick", "jazz_kick", "snare").forEach { File(sfx, "sfx/ogg/$it.ogg").apply { parentFile.mkdirs() }.writeBytes(ByteArray(16)) }
        val resolver = FileHandleResolver { Gdx.files.absolute(File(sfx, it).path) }
        val assets = AssetManager(resolver)
        assets.setLoader(Sound::class.java, object : SynchronousAssetLoader<Sound, SoundLoader.SoundParameter>(resolver) {
            override fun load(manager: AssetManager, fileName: String, file: FileHandle, parameter: SoundLoader.SoundParameter?) = deviceSound(file.name())
            override fun getDependencies(fileName: String, file: FileHandle, parameter: SoundLoader.SoundParameter?): Array<AssetDescriptor<*>>? = null
        })
        val styles = JsonLoader.parseStrings("""{"rock": {"36": "rock_kick", "38": "snare"}, "jazz": {"36": "jazz_kick", "38": "snare"}}""")

        val sounds = SoundManager()
        sounds.load(assets, styles)
        val deadline = System.currentTimeMillis() + 5000
        while (!sounds.isLoaded(assets) && System.currentTimeMillis() < deadline) Thread.sleep(10)
        sounds.selectKit(DrumsData().apply { soundName = "jazz" })
        sounds.playSound(36, 50)
        sounds.playSound(38, 100)
        sounds.playSound(40, 100)

        assertEquals(listOf("jazz_kick.ogg 0.5", "snare.ogg 1.0"), List(2) { played.poll(5, TimeUnit.SECONDS) })
        assertEquals(null, played.poll(200, TimeUnit.MILLISECONDS))
        sounds.dispose()
    }
}
