/*
 * Serves a song-finish screen from stored song packs, preferences and a remote feature flag.
 * Musician lists are padded to one entry per instrument. Score updates keep the best values and
 * save the pack. Choosing the next song ranks the packs the user may play, steps past the current
 * one and records the choice as the current pack hash, so later reads of the current pack see it.
 */
package branerex

import app.chooser.SongPackDownloader
import app.feature.ErrorLogger
import app.feature.FeatureProvider
import app.storage.PrefsPredicate
import app.storage.toMusicianVo
import com.dradario.integration.features.choosemusician.entity.MusicianVo
import com.dradario.integration.features.branerex.FinishScreenSubsFeature
import instruments.GameSong
import instruments.Musician
import instruments.SongPack
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import di.IntegrationPreferences
import datasource.SongPackRepository

class SongPackController(
    private val songPackRepo: SongPackRepository,
    private val preferences: IntegrationPreferences,
    private val featureProvider: FeatureProvider,
    private val packsDownloader: SongPackDownloader
) : SongFinishDataSource {

    /**
     * The result has one entry per Musician.Instrument value, in enum order, whether or not the
     * repository returned a musician for it.
     */
    override fun getMusicians(): Single<List<MusicianVo>> = songPackRepo.getMusicians()
            .map { musicians ->
                Musician.Instrument.values()
                    .map { findUserSong(musicians, it) }
                    .map { it.toMusicianVo() }
            }

    override fun isPremium(): Boolean = PrefsPredicate(preferences)

    override fun getPurchaseState(): Completable = packsDownloader.startDownload()

    override fun onClose() = preferences.incrementFinishScreenCount()

    override fun setStatus(loading: Boolean) {
        preferences.isGameTutorialOpened = loading
    }

    override fun getRecommendations(): Single<GameSong> = songPackRepo.getCurrentPack()
            .map { pack -> pack.gameSong }

    override fun getCoins(): Int = preferences.finishScreenCount

    override fun getLevel(): Int = preferences.finishScreenNextCount

    override fun onContinue() {
        preferences.incrementFinishScreenNextCount()
    }

    /**
     * Picks the pack that follows the current one, saves it as the next song
     * and emits its game song.
     */
    override fun getCurrentSong(): Single<GameSong> {
            val currentPack = songPackRepo.getCurrentPack()
            // Zipping waits for both the pack list and the current pack before choosing, so the
            // ranking always sees the current pack's hash.
            return songPackRepo.getSongPacks()
                .zipWith(currentPack, BiFunction { packs, current ->
                    pickNextPack(packs, current)
                })
                .flatMap { next ->
                    songPackRepo.setCurrentPackHash(next.hash)
                    Single.just(next.gameSong)
                }
        }

    override fun getSubsFeature(): Single<FinishScreenSubsFeature> {
            val defaultFeature = FinishScreenSubsFeature()
            // The default instance supplies the lookup key and is also the fallback, so a failed
            // lookup is logged and the screen still gets a feature.
            return featureProvider.get(defaultFeature.key, FinishScreenSubsFeature::class.java)
                .doOnError(ErrorLogger::logError)
                .onErrorReturn { defaultFeature }
        }

    override fun loadScore(highScore: Int, rating: Float): Single<GameSong> {
        return songPackRepo.getCurrentPack()
            .toObservable()
            .firstElement()
            .map { pack ->
                pack.gameSong.highScore = Math.max(pack.gameSong.highScore, highScore)
                pack.gameSong.rating = Math.max(pack.gameSong.rating, rating)
                pack
            }
            .flatMapSingle { pack ->
                songPackRepo
                    .savePack(pack)
                    .toSingle { pack }
            }.map { pack -> pack.gameSong }
    }

    override fun getMusiciansFor(song: GameSong): Single<List<MusicianVo>> {
        return songPackRepo.getUserSongsForSong(song)
            .onErrorReturn(::emptyMusicianListOnError)
            .map { musicians ->
                Musician.Instrument.values()
                    .map { findUserSong(musicians, it) }
                    .map { it.toMusicianVo() }
            }
    }

    private fun emptyMusicianListOnError(it: Throwable) = emptyList<Musician>()

    /**
     * @param packs all SongPacks to choose from.
     * @param currentPack the current SongPack, if any
     * @return the pack after the current one in priority order, wrapping around to the first
     */
    private fun pickNextPack(packs: List<SongPack>, currentPack: SongPack?): SongPack {
        // Dev packs are never suggested.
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
                // A null or unmatched current pack gives index -1, so the next index is 0 and the
                // top-ranked pack is chosen.
                val currentPackIndex = indexOfFirst { it.hash == currentPack?.hash }
                val nextPackIndex = currentPackIndex + 1
                // Wraps around: with 3 suggestions and the current pack at index 2, the next index
                // 3 is not below 3, so index 0 is returned.
                return get(if (nextPackIndex < size) nextPackIndex else 0)
            }
    }

    private fun findUserSong(musicians: List<Musician>, instrument: Musician.Instrument): Musician {
        // If several musicians share an instrument, the first one wins; otherwise a new Musician
        // for that instrument is built.
        return musicians.firstOrNull { it.instrumentType == instrument }
            ?: Musician(instrument)
    }

    // Orders packs by descending song priority
    private class SongScoreComparator : Comparator<SongPack> {
        /**
         * Swapping the arguments reverses natural order, so a pack with priority 5 sorts before
         * one with priority 2.
         */
        override fun compare(first: SongPack, second: SongPack) = compareValues(second.gameSong.priority, first.gameSong.priority)
    }
}
