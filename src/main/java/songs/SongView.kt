package songs

import app.assets.Asset

/**
 * The song screen's view binding (app.drum.DrumScreenPresenter) as GameplayScreen drives it.
 */
interface SongView {

    /**
     * The screen's assets followed by the view's own (its particle effects), all loaded before the
     * stage is built.
     */
    fun withParticleAssets(assets: List<Asset<*>>): List<Asset<*>>

    fun onStart()
}
