/*
 * Wraps a song-finish data source and delegates every call to it except two. The subscription
 * feature has nextCount set to 0, and saving a score always fails.
 */
package branerex

import com.dradario.integration.features.branerex.FinishScreenSubsFeature
import instruments.GameSong
import io.reactivex.Single

class TutorialFinishScreenModel(model: SongFinishDataSource) : SongFinishDataSource by model {

    /**
     * A new feature object is built on each call.
     */
    override fun getSubsFeature(): Single<FinishScreenSubsFeature> = Single.just(
            FinishScreenSubsFeature().apply {
                nextCount = 0
            }
        )

    // Tutorial results are never stored.
    override fun loadScore(score: Int, rating: Float): Single<GameSong> {
        return Single.error(Exception("No need to update db for tutorial"))
    }
}
