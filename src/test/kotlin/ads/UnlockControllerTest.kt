package ads

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ads.contract.AdsListenerAdapter
import ads.contract.AdsRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unlocker.VideoSource
import unlocker.VideoSourceListener

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class UnlockControllerTest {

    private class SongUnlock(override val key: String) : AdsRequest {
        override val duration: Duration = Seconds(3600)
    }

    /** A rewarded video that fills at once and rewards the user who watches it. */
    private class FilledVideo : VideoSource {
        private lateinit var listener: VideoSourceListener
        private var ready = false
        override fun attachListener(listener: VideoSourceListener) { this.listener = listener }
        override fun load(loadingSource: String) { ready = true; listener.onSourcePrepared() }
        override fun show(impressionSource: String) { listener.onVideoOpened(); listener.onRewarded() }
        override fun isReady() = ready
    }

    @Test
    fun watchingTheVideoUnlocksTheSongAndTheUnlockIsStored() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val showState = ShowState().apply { setAdReady() }
        val controller = UnlockController.create(app, FilledVideo(), showState).build()
        val results = mutableListOf<String>()
        val listener = object : AdsListenerAdapter() {
            override fun onAdLoaded() { results += "shown" }
            override fun onAdFinished() { results += "unlocked" }
            override fun onAdFailed() { results += "failed" }
        }

        controller.unlockItem(SongUnlock("song_7"), listener, "song_list")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("shown", "unlocked"), results)
        val store = ContentUnlockStore.create<SongUnlock>(app)
        assertEquals(false, store.isAvailable(SongUnlock("song_7")))
        assertEquals(true, store.isAvailable(SongUnlock("song_8")))
    }
}
