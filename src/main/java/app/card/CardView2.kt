/*
 * Builds a card actor from a style: stacked images and labels laid out relative to the card's
 * size, plus icon and background pictures loaded from the disk cache or downloaded. Construction
 * adds the children, records the background's natural size, then sets the card's size, which lays
 * everything out through sizeChanged. After that it starts the image loads, whose callbacks swap
 * in the new textures. The card registers as a lifecycle listener so that dispose frees those
 * textures and unregisters it.
 */
package app.card

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.LifecycleListener
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.GdxRuntimeException

import java.io.File

import diskcache.DiskCache
import app.download.FileDownloader

/**
 * Every style field except overlay and corner must be set before construction, because the lazy
 * children and init read them.
 */
class CardView2(
        val style: CardStyle,
        val title: String,
        private val description: String,
        private val diskCache: DiskCache
) : Group(), LifecycleListener {

    val bgImage: Image by lazy { Image(style.bg) }
    val iconImage: Image by lazy { Image(style.icon) }
    val buttonImage: Image by lazy { Image(style.button) }
    val cornerImage: Image by lazy { Image(style.corner) }
    val overlayImage: Image by lazy { Image(style.overlay) }

    val titleLabel: Label by lazy {
        Label(title, Label.LabelStyle(style.titleFont, style.titleColor))
    }
    val descriptionLabel: Label by lazy {
        Label(description, Label.LabelStyle(style.descriptionFont, style.descriptionColor)).also {
            it.setAlignment(Align.center)
            it.setWrap(true)
        }
    }

    private val initialSize = Vector2()
    private var iconTexture: Texture? = null
    private var bgTexture: Texture? = null

    init {
        with(this) {
            // Children draw in the order they are added, so the background is at the bottom and
            // the corner badge is drawn over everything else.
            addActor(bgImage)
            addActor(iconImage)
            addActor(buttonImage)
            addActor(titleLabel)
            addActor(descriptionLabel)
            addActor(overlayImage)
            addActor(cornerImage)
        }
        // An Image starts at its drawable's preferred size, so this records the background's
        // natural size. It must come before setSize, because sizeChanged reads it.
        initialSize.set(bgImage.width, bgImage.height)
        this.setSize(bgImage.width, bgImage.height)
        if(style.iconUrl.isNotEmpty()) {
            val it = style.iconUrl
            // A cached file is loaded at once. Otherwise the same block runs when the download
            // finishes, and receives the downloaded file.
            val cached = diskCache.getEntryFile(it)
            val callbackBlock: (File) -> Unit = {
                try {
                    // Inside this block, it is the File the block receives, shadowing the URL. If
                    // the file fails to decode, it is deleted and the icon keeps its style
                    // drawable.
                    val texture = Texture(FileHandle(it))
                    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
                    iconTexture = texture
                    iconImage.drawable = TextureRegionDrawable(TextureRegion(texture))
                } catch (e: GdxRuntimeException) {
                    it.delete()
                }
            }
            if (cached != null) {
                callbackBlock(cached)
            } else {
                FileDownloader.download(it, diskCache, ImageLoadCallback(callbackBlock))
            }
        }

        if(style.backgroundUrl.isNotEmpty()) {
            val it = style.backgroundUrl
            val cached = diskCache.getEntryFile(it)
            val callbackBlock: (File) -> Unit = {
                try {
                    val texture = Texture(FileHandle(it))
                    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
                    bgTexture = texture
                    // Only the top picture is swapped, so style.bg must be a CardBgDrawable. The
                    // cast sits outside the catch, so any other drawable throws a
                    // ClassCastException from the callback.
                    val drawable = TextureRegionDrawable(TextureRegion(texture))
                    (bgImage.drawable as CardBgDrawable).setImage(drawable)
                } catch (e: GdxRuntimeException) {
                    it.delete()
                }
            }
            if (cached != null) {
                callbackBlock(cached)
            } else {
                FileDownloader.download(it, diskCache, ImageLoadCallback(callbackBlock))
            }
        }
        // Registered so that dispose frees the loaded textures; the images draw them until then.
        Gdx.app.addLifecycleListener(this)
    }

    override fun pause() {
    }

    override fun sizeChanged() {
        super.sizeChanged()
        bgImage.setSize(this.width, this.height)
        // Keeps the icon a fixed distance below the top edge. With a natural height of 400 and a
        // current height of 300, y = 196 - 100 = 96, so the icon's bottom sits 204 below the top
        // in both cases.
        iconImage.setPosition(this.width.minus(iconImage.width) * 0.5f, initialSize.y * 0.49f - (initialSize.y - this.height))
        buttonImage.setPosition(this.width.minus(buttonImage.width) * 0.5f, this.height * 0.05f)
        overlayImage.setPosition(this.width - overlayImage.width, this.height - overlayImage.height)
        // The badge overlaps the icon's top-right corner and sticks out past it by a quarter of
        // its own size.
        cornerImage.setPosition(
            iconImage.x + iconImage.width - cornerImage.width * 0.75f,
            iconImage.y + iconImage.height - cornerImage.height * 0.75f
        )
        titleLabel.setPosition((this.width - titleLabel.prefWidth) * 0.5f, this.height * 0.38f)
        // The width is set before positioning, because the centring uses the new width and the
        // wrapped text needs it.
        descriptionLabel.setWidth(this.width * 0.94f)
        descriptionLabel.setPosition((this.width - descriptionLabel.width) * 0.5f, this.height * 0.26f)
    }

    override fun resume() {
    }

    override fun dispose() {
        // Setting the fields to null stops a second call from disposing the same textures again.
        iconTexture?.dispose()
        iconTexture = null

        bgTexture?.dispose()
        bgTexture = null
        Gdx.app.removeLifecycleListener(this)
    }

    fun stopActions() {
        // This also cancels any animated moves started by moveBy.
        this.clearActions()
    }

    /**
     * The animated counterpart of the two-argument moveBy: it queues a moveBy action instead of
     * moving the card at once.
     */
    fun moveBy(deltaX: Float, deltaY: Float, duration: Float, interpolation: Interpolation) =
            addAction(Actions.moveBy(deltaX, deltaY, duration, interpolation))!!

    // Any hit inside the card reports the card itself as the target
    override fun hit(x: Float, y: Float, touchable: Boolean): Actor? = super.hit(x, y, touchable)?.let { this }

    class CardStyle {
        lateinit var bg: Drawable
        lateinit var icon: Drawable
        lateinit var button: Drawable
        lateinit var titleFont: BitmapFont
        lateinit var descriptionFont: BitmapFont
        lateinit var titleColor: Color
        lateinit var descriptionColor: Color
        lateinit var iconUrl: String
        lateinit var backgroundUrl: String
        var overlay: Drawable? = null
        var corner: Drawable? = null
    }

    /**
     * Adapts a plain lambda to the downloader's listener. Load errors are only printed, so the
     * image keeps its style drawable.
     */
    private class ImageLoadCallback(private val callback : (File) -> Unit) : FileDownloader.DownloadListener2 {
        override fun onFileLoaded(file: File) = callback(file)

        override fun onLoadError(error: Throwable) = error.printStackTrace()
    }
}
