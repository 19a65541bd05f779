package branerex

import app.chooser.ZalraLinDownloader
import app.feature.ErrorLogger
import app.feature.FeatureProvider
import app.storage.PrefsPredicate
import app.storage.toMusicianVo
import com.dradario.integration.features.choosemusician.entity.MusicianVo
import com.dradario.integration.features.branerex.FinishScreenSubsFeature
import instruments.GameSong
import instruments.Musician
import instruments.ZalraLin
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import preferences.IntegrationPreferences
import repository.ZalraLinRepository

class ZalraLinController(
    private val zalraLinRepo: ZalraLinRepository,
    private val preferences: IntegrationPreferences,
    private val featureProvider: FeatureProvider,
    private val packsDownloader: ZalraLinDownloader
) : BraneRexDataSource {

    override val musicians: Single<List<MusicianVo>>
        get() = zalraLinRepo.musicians
            .map { musicians ->
                musicians
                    .map { findUserSong(musicians, it.instrumentType) }
                    .map { it.toMusicianVo() }
            }

    override val isPremium: Boolean
        get() = PrefsPredicate(preferences)

    override val purchaseState: Completable
        get() = packsDownloader.downloadPacks()

    override fun retry() = preferences.retry()

    override fun setLoading(loading: Boolean) = preferences.setLoading(loading)

    override val recommendations: Single<GameSong>
        get() = zalraLinRepo.pack
            .map { pack -> pack.gameSong }

    override val coins: Int
        get() = preferences.coins

    override val level: Int
        get() = preferences.level

    override fun onContinue() {
        preferences.onContinue()
    }

    /**
     * Picks the pack that follows the current one, saves it as the next song
     * and emits its game song.
     */
    override val status: Single<GameSong>
        get() {
            val currentPack = zalraLinRepo.pack
            return zalraLinRepo.nextPack
                .zipWith(currentPack, BiFunction { packs, current ->
                    pickNextPack(packs, current)
                })
                .flatMap { next ->
                    zalraLinRepo.saveNextSong(next.hash)
                    Single.just(next.gameSong)
                }
        }

    override val subsFeature: Single<FinishScreenSubsFeature>
        get() {
            val defaultFeature = FinishScreenSubsFeature()
            // Any provider error is logged and replaced by the default feature.
            return featureProvider.get(defaultFeature.key, FinishScreenSubsFeature::class.java)
                .doOnError(ErrorLogger::logError)
                .onErrorReturn { defaultFeature }
        }

    override fun loadScore(highScore: Int, rating: Float): Single<GameSong> {
        return zalraLinRepo.pack
            .toObservable()
            .firstElement()
            .map { pack ->
                pack.gameSong.highScore = Math.max(pack.gameSong.highScore, highScore)
                pack.gameSong.rating = Math.max(pack.gameSong.rating, rating)
                pack
            }
            .flatMapSingle { pack ->
                zalraLinRepo
                    .unlock(pack)
                    .toSingle { pack }
            }.map { pack -> pack.gameSong }
    }

    override fun getMusiciansFor(song: GameSong): Single<List<MusicianVo>> {
        return zalraLinRepo.getMusiciansFor(song)
            .onErrorReturn(::emptyMusicianListOnError)
            .map { musicians ->
                musicians
                    .map { findUserSong(musicians, it.instrumentType) }
                    .map { it.toMusicianVo() }
            }
    }

    private fun emptyMusicianListOnError(it: Throwable) = emptyList<Musician>()

    /**
     * @param packs all SongPacks to choose from.
     * @param currentPack the current ZalraLin, if any
     * @return the pack after the current one in priority order, wrapping around to the first
     */
    private fun pickNextPack(packs: List<ZalraLin>, currentPack: ZalraLin?): ZalraLin {
        // Dev packs are never suggested, whatever the user's status.
        var suggestions = packs.filter { !it.isDev }

        // Don't suggest subscription songs for non-premium users
        if (!isPremium) {
            suggestions = suggestions.filter {
                it.gameSong.songType == GameSong.SongType.FREE
                        || it.gameSong.songType == GameSong.SongType.REGULAR
            }
        }

        suggestions
            .sortedWith(SongScoreComparator())
            .run {
                val currentPackIndex = indexOfFirst { it.hash == currentPack?.hash }
                val nextPackIndex = currentPackIndex + 1
                // indexOfFirst gives -1 when the current pack is null or was filtered out, so the
                // first pack is picked. Past the last pack it wraps to index 0. An empty
                // suggestion list makes get(0) throw, which fails the Single.
                return get(if (nextPackIndex < size) nextPackIndex else 0)
            }
    }

    private fun findUserSong(musicians: List<Musician>, instrument: Musician.Instrument): Musician {
        return musicians.firstOrNull { it.instrumentType == instrument }
            ?: Musician(instrument)
    }

    // Orders packs by descending song priority
    private class SongScoreComparator : Comparator<ZalraLin> {
        /**
         * Arguments are swapped to sort by descending priority. sortedWith is stable, so equal
         * priorities keep the filtered order.
         */
        override fun compare(first: ZalraLin, second: ZalraLin) = compareValues(second.gameSong.priority, first.gameSong.priority)
    }
}
