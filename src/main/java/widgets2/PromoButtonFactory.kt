/*
 * Builds a promo banner from a promo feature read through a DataSource, but only when the source
 * has no items and the feature is enabled with a URL. loadPromoButton checks this, fetches the
 * feature again, builds the banner on GdxScheduler and reports the banner or an error through
 * callbacks. Tapping the banner hands the feature's URL and app id back to the same DataSource.
 */
package widgets2

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.dradario.integration.features.game.SoloPromoFeature
import app.assets2.TextureAtlasAsset
import app.effects.ShaderTransitionImage
import app.feature.MaskShaderAsset
import app.font.buildFontOfType
import app.menu.DataSource
import app.texture.DrawableFactory
import assets.fonts.FontLoader
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.subscribeBy
import scheduler.GdxScheduler
import io.reactivex.functions.BiFunction

class PromoButtonFactory {

    companion object {
        /**
         * True only if all three hold. For example, hasItems true yields false whatever the
         * feature says.
         */
        private fun shouldShowPromo(hasItems: Boolean, promoFeature: SoloPromoFeature): Boolean {
            return !hasItems && promoFeature.enable && !promoFeature.url.isEmpty()
        }

        /**
         * Fills a fresh PromoBanner.Style inside with, so the bare names are its fields, then
         * builds the banner from it. The pressed state reuses the up drawable.
         */
        private fun buildButton(resolver: DataSource, generalAtlas: TextureAtlasAsset, promoFeature: SoloPromoFeature): PromoBanner = with(PromoBanner.Style()) {
            up = DrawableFactory.createTextureDrawable(Texture("gfx/main/general/button_promo_mask.png"))
            down = up
            promoBtnBell = TextureRegionDrawable(generalAtlas.findRegion2("button_promo_bell"))
            promoBtnBlink = buildBlinkEffect()
            promoBtnText = promoFeature.text
            // The font is built for this text at size 28, and generateFont runs before get.
            labelFont = promoBtnText.buildFontOfType("Roboto.ttf", FontLoader.FontType.BOLD, "fonts/", 28).apply { generateFont() }.get()
            labelFontColor = Color.WHITE

            PromoBanner(this).apply {
                applyEffect { actor -> onButtonClick(resolver, promoFeature, actor) }
            }
        }

        private fun buildBlinkEffect(): ShaderTransitionImage {
            return ShaderTransitionImage(
                    Texture("gfx/main/general/button_promo_blink.png"),
                    Texture("gfx/main/general/button_promo_mask.png"),
                    MaskShaderAsset().apply { load() }.get()
            )
        }

        fun loadPromoButton(resolver: DataSource,
                            generalAtlas: TextureAtlasAsset,
                            onButtonCreate: (PromoBanner) -> Unit,
                            onCreateError: (Throwable) -> Unit) {
            // hasItems is read at call time on the caller's thread, because Single.just takes a
            // ready value. subscribeOn later moves the subscription to resolver.items onto the io
            // pool.
            Single.just(resolver.hasItems())
                    .zipWith(
                            resolver.items
                                    .map { it as SoloPromoFeature },
                            BiFunction<Boolean, SoloPromoFeature, Boolean>(Companion::shouldShowPromo))
                    .flatMap {
                        if (it) {
                            resolver.items
                        } else {
                            // A false check ends in onCreateError with this throwable.
                            Single.error(Throwable("No need to show button"))
                        }
                    }
                    .observeOn(GdxScheduler)
                    .flatMap { feature -> Single.fromCallable { buildButton(resolver, generalAtlas, feature as SoloPromoFeature) } }
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(onCreateError, onButtonCreate)
        }

        private fun onButtonClick(resolver: DataSource, promoFeature: SoloPromoFeature, actor: Actor) {
            // Only the feature's url and appId reach the resolver. The tapped actor is not used.
            resolver.setSource(promoFeature.url, promoFeature.appId)
        }
    }
}
