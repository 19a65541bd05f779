/*
 * Plays ordinary audio with one MediaPlayer per file name. Each player is wrapped in a
 * SingleTrackPlayer, and load must run before play, which throws if the name is unknown. Every
 * other call on an unknown name is a no-op or returns 0. dispose releases all players and empties
 * the map.
 */
package app.audio2

import android.content.Context
import android.media.MediaPlayer
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

internal class MediaMusicPlayer(context: Context) : MusicPlayer {

    private val contextRef = WeakReference(context)
    private val players = mutableMapOf<String, SingleTrackPlayer>()

    override fun dispose() {
        players.forEach {
            it.value.dispose()
        }
        players.clear()
    }

    override fun play(file: String, onComplete: (() -> Unit)?) {
        // Only load creates entries, so playing a name that was never loaded, or whose load
        // failed, throws here.
        val player = players[file] ?: throw IllegalStateException("Music is not prepared")
        player.play(file, onComplete)
    }

    override fun load(file: String, looping: Boolean) {
        val context = contextRef.get() ?: return
        // Reloading a known name reuses its SingleTrackPlayer, which disposes its old MediaPlayer
        // first.
        val player = players[file] ?: run {
            val player = SingleTrackPlayer(context)
            players[file] = player
            player
        }
        // On failure the entry is removed even if it existed before, and the exception goes to the
        // caller.
        try {
            player.load(file, looping)
        } catch (e: Exception) {
            players.remove(file)
            throw e
        }
    }

    override fun unload(name: String) {
        players[name]?.unload(name)
    }

    override fun play(file: String) {
        play(file, null)
    }

    override fun stop(name: String) {
        players[name]?.stop(name)
    }

    override fun getDuration(name: String): Float {
        return players[name]?.getDuration(name) ?: 0f
    }

    override fun getPosition(name: String): Float {
        return players[name]?.getPosition(name) ?: 0f
    }

    override fun setVolume(name: String, volume: Float) {
        players[name]?.setVolume(name, volume)
    }

    override fun init() {
    }

    override fun pause(name: String) {
        players[name]?.pause(name)
    }

    override fun resume(name: String) {
        players[name]?.resume(name)
    }

    override fun seek(file: String, seconds: Double) {
        players[file]?.seek(file, seconds)
    }

    /**
     * Holds a single MediaPlayer; the name argument of most methods is ignored.
     */
    private class SingleTrackPlayer(context: Context) : MusicPlayer {

        private val contextRef = WeakReference(context)
        private var mediaPlayer: MediaPlayer? = null
        private var looping: Boolean = false
        private var prepared = true

        /**
         * Release errors are only printed, and the field is nulled in any case.
         */
        override fun dispose() {
            try {
                mediaPlayer?.release()
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                mediaPlayer = null
            }
        }

        override fun play(file: String, callback: (() -> Unit)?) {
            // An already playing track is left running, and its completion listener is not
            // replaced.
            if (isPlaying(file)) return
            try {
                if (prepared === false) {
                    mediaPlayer?.prepare()
                    prepared = true
                }
                mediaPlayer?.start()
                // Without a callback, any listener from an earlier call on the same MediaPlayer
                // is cleared.
                callback?.let { onComplete ->
                    mediaPlayer?.setOnCompletionListener {
                        onComplete()
                    }
                } ?: mediaPlayer?.setOnCompletionListener(null)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        /**
         * A MediaPlayer in a bad state throws from isPlaying; this is printed and treated as not
         * playing.
         */
        fun isPlaying(name: String): Boolean {
            var playing = false
            try {
                playing = mediaPlayer?.isPlaying ?: false
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return playing
        }

        override fun pause(name: String) {
            if (prepared === true) {
                mediaPlayer?.pause()
            }
        }

        /**
         * Disposes any previous MediaPlayer first, so after a failed load mediaPlayer is null. The
         * looping flag picks the source: true opens the name as an asset file descriptor, false
         * passes it as a path. The flag is also stored for the reload in stop.
         */
        override fun load(file: String, looping: Boolean) {
            if (mediaPlayer != null) {
                dispose()
            }

            val mPlayer = MediaPlayer()
            this.looping = looping
            if (looping) {
                try {
                    val context = contextRef.get() ?: throw Exception("Context lost")
                    val descriptor = context.assets.openFd(file)
                    try {
                        mPlayer.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
                    } finally {
                        // setDataSource has already returned or thrown, so the descriptor is closed here.
                        descriptor.close()
                    }
                    mPlayer.prepare()
                } catch (e: Exception) {
                    mPlayer.release()
                    throw RuntimeException(
                        "Error loading audio file: $file\nNote: Internal audio files must be placed in the assets directory.",
                        e
                    )
                }
            } else {
                try {
                    mPlayer.setDataSource(file)
                    mPlayer.prepare()
                } catch (e: Exception) {
                    mPlayer.release()
                    throw RuntimeException("Error loading audio file: $file", e)
                }
            }
            // Assigned only after a successful prepare; on failure the new player is released and
            // the error is wrapped.
            mediaPlayer = mPlayer
        }

        override fun resume(name: String) {
            if (prepared === true) {
                mediaPlayer?.start()
            }
        }

        /**
         * A stopped MediaPlayer cannot start again without preparing, so the track is reloaded.
         * The next play then starts from the beginning.
         */
        override fun stop(name: String) {
            if (prepared === true) {
                mediaPlayer?.stop()
                load(name, looping)
            }
        }

        override fun unload(name: String) {
            dispose()
        }

        override fun play(file: String) {
            play(file, null)
        }

        /**
         * Milliseconds as MediaPlayer reports them; 0 with no player.
         */
        override fun getDuration(name: String): Float {
            return mediaPlayer?.duration?.toFloat() ?: 0f
        }

        override fun getPosition(name: String): Float {
            return mediaPlayer?.currentPosition?.toFloat() ?: 0f
        }

        override fun setVolume(name: String, volume: Float) {
            mediaPlayer?.setVolume(volume, volume)
        }

        override fun init() {
        }

        override fun seek(file: String, seconds: Double) {
            try {
                if (prepared === false) {
                    mediaPlayer?.prepare()
                    prepared = true
                }
                // Fractional seconds are cut off before conversion: 2.7 seconds becomes 2, then
                // 2000 ms.
                val p = TimeUnit.SECONDS.toMillis(seconds.toLong()).toInt()
                mediaPlayer?.seekTo(p)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
