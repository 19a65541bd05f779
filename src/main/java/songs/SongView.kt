package songs

import app.assets.Asset
import drumplay.DrumPlayView

/**
 * The song screen's view binding (app.drum.DrumScreenPresenter) as GameplayScreen drives it; the
 * song presenter drives it as its DrumPlayView once GameplayScreen attaches it.
 */
interface SongView : DrumPlayView {

    /**
     * The screen's assets followed by the view's own (its particle effects), all loaded before the
     * stage is built.
     */
    fun withParticleAssets(assets: List<Asset<*>>): List<Asset<*>>

    fun onStart()
}
