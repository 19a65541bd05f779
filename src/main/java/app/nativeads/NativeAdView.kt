/*
 * Shows one native ad as a carousel item. It picks the tablet or phone image URL and puts a
 * rotating spinner in place. It loads the image from the disk cache file, or downloads it when
 * there is none. When a download finishes, the spinner is replaced by the image and the carousel
 * lays out again. As a lifecycle listener it frees its own texture and the shared spinner texture
 * on dispose.
 */
package app.nativeads

import diskcache.DiskCache
import app.carousel.Carousel
import app.carousel.CarouselItem
import app.download.FileDownloader
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.LifecycleListener
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.Texture.TextureFilter.Linear
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.GdxRuntimeException
import java.io.File

class NativeAdView(carousel: Carousel, val item: NativeAdItem, diskCache: DiskCache, defaultWidth: Float,
                   defaultHeight: Float, isTablet: Boolean) : CarouselItem(defaultWidth, defaultHeight, carousel),
        FileDownloader.DownloadListener2, LifecycleListener {

    private val carousel: Carousel = carousel
    private var texture: Texture? = null

    init {
        // requireNotNull throws IllegalArgumentException when the chosen device variant has no
        // URL.
        val imageUrl = if (isTablet) item.bigImageUrl else item.imageUrl
        requireNotNull(imageUrl) { "Image url cannot be null in native ad: ${item.name}!" }
        // Registers for lifecycle events once, so dispose can free the GL textures.
        Gdx.app.addLifecycleListener(this)
        addSpinner()
        //Try to read file from cache. Load if fails.
        diskCache.getEntryFile(imageUrl)?.let {
            loadTexture(it)
        } ?: FileDownloader.download(imageUrl, diskCache, this)
    }


    private fun loadTexture(file: File) {
        // A file that fails to decode is deleted, so the next view for this URL downloads it
        // again; this view keeps its spinner.
        texture = try {
            Texture(FileHandle(file))
        } catch (e: GdxRuntimeException) {
            file.delete()
            return
        }.apply {
            setFilter(Linear, Linear)
        }

        val image = com.badlogic.gdx.scenes.scene2d.ui.Image(texture)
        // The view takes the image's size and centres it vertically within the carousel's height.
        setSize(image.width, image.height)
        image.y = (carousel.height - image.height) / 2
        // Removes the spinner before showing the image.
        clearChildren()
        addActor(image)
    }

    private fun addSpinner() {
        // All views share one spinner texture through the companion object. It is created again
        // after dispose frees it.
        val spinner = progressTexture ?: Texture(progressImagePath)
        progressTexture = spinner
        spinner.setFilter(Linear, Linear)
        Image(spinner).apply {
            setPosition((this@NativeAdView.width - this.width) / 2, (this@NativeAdView.height - this.height) / 2)
            setOrigin(Align.center)
            addActor(this)
            // Turns by rotationAngle every rotationDelay seconds: -36 degrees every 0.1 s gives a
            // full turn in ten steps, about one second.
            addAction(Actions.forever(Actions.delay(rotationDelay, Actions.rotateBy(rotationAngle))))
        }
    }

    override fun onFileLoaded(file: File) {
        loadTexture(file)
        // Layout is redone because the view's size changed to match the image.
        carousel.layoutItems()
    }

    override fun dispose() {
        texture?.dispose()
        texture = null
        progressTexture?.dispose()
        progressTexture = null
        Gdx.app.removeLifecycleListener(this)
    }

    override fun pause() {
    }

    override fun onLoadError(error: Throwable) {
        // The failure is only printed; the spinner stays and no retry is made.
        error.printStackTrace()
    }


    override fun resume() {
    }

    companion object {
        /**
         * Settings shared by all instances; progressTexture is created on demand and set to null
         * on dispose.
         */
        private var progressTexture: Texture? = null
        private var rotationDelay = 0.1f
        private var rotationAngle = -36f
        private var progressImagePath = "gfx/native_ads/v1/progress_circle.png"
    }
}
