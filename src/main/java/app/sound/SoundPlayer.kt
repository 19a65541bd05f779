/*
 * Plays asset sounds through a SoundPool with one stream, as a ResourceManager. init() must create
 * the pool first: before that, load stores a null id and play does nothing. load maps each asset
 * path to the pool's sound id, play looks it up, and streamId keeps the last stream for stop().
 * dispose releases the pool and forgets every id, so init and load are needed again before reuse.
 */
package app.sound

import android.app.Application
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.SoundPool
import androidx.collection.ArrayMap
import app.assets.ResourceManager
import java.io.IOException
import moreapps.android.isLollipop

class SoundPlayer(
    private val application: Application
) : ResourceManager {
    private var soundPool: SoundPool? = null
    private val soundIds = ArrayMap<String, Int?>()
    /**
     * -1 means nothing has played yet; neither stop nor dispose resets it.
     */
    private var streamId = -1

    private fun createSoundPool(): SoundPool {
        return if (isLollipop) {
            SoundPool.Builder()
                .setMaxStreams(1)
                .build()
        } else {
            @Suppress("DEPRECATION")
            SoundPool(1, AudioManager.STREAM_MUSIC, 100)
        }
    }

    private fun playSound(id: Int) {
        soundPool?.let {
            // Plays at full volume on both sides, priority 1, no loop, at normal rate.
            streamId = it.play(id, 1f, 1f, 1, 0, 1f)
        }
    }

    override fun play(file: String) {
        soundIds[file]?.let {
            playSound(it)
        }
    }

    override fun load(file: String) {
        val afd: AssetFileDescriptor
        try {
            // If the asset can't be opened, no id is stored, so a later play(file) does nothing.
            afd = application.assets.openFd(file)
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }

        try {
            val id = soundPool?.load(afd, 1)
            soundIds[file] = id
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closes the descriptor whether or not the pool load succeeded.
            afd.close()
        }
    }

    override fun dispose() {
        soundPool?.release()
        soundPool = null
        soundIds.clear()
    }

    override fun stop() {
        if (streamId != -1) {
            soundPool?.stop(streamId)
        }
    }

    /**
     * Does nothing; ids stay mapped until dispose.
     */
    override fun unload(name: String) = Unit

    override fun preload(file: String) = load(file)

    override fun init() {
        soundPool = createSoundPool()
    }
}
