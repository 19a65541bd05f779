/*
 * Supplies the song list screen with data by combining stored song packs, remote features,
 * preferences and connectivity into Rx streams. loadSongPage checks whether packs are cached and
 * whether the device is online. It then has loadOrGetFromCache either reload packs for the
 * feature's segment or read the stored ones, drop dev and hidden packs, sort the songs and fail on
 * an empty result. Promo items are fetched only when online, and otherwise the Single errors.
 * Selecting a song stores its pack hash as current, unselecting saves the song and then rereads
 * its pack, and the premium and tutorial flags go straight to integrationPreferences.
 */
package app.purchase2

import app.billing4.Purchaser
import app.chooser.SongPackDownloader
import app.feature.FeatureProvider
import app.feature.getFeatureOrTemplate
import app.storage.PrefsPredicate
import com.dradario.integration.data.api.IConnectionProvider
import com.dradario.integration.features.selrovex.base.PromoItemFeature
import com.dradario.integration.features.selrovex.base.SongListFeature
import com.dradario.support.SupportFeature
import instruments.GameSong
import instruments.Musician
import instruments.SongPack
import prefs.IntegrationPreferences
import io.reactivex.Observable
import io.reactivex.Single
import selrovex.view.SongListInteractor
import io.reactivex.functions.BiFunction
import datasource.SongPackRepository

class SongListRepository(
        private val songPackRepo: SongPackRepository,
        private val integrationPreferences: IntegrationPreferences,
        private val offerSongUnlocker: AppBridge,
        private val featureProvider: FeatureProvider,
        private val connectionProvider: IConnectionProvider,
        private val packsDownloader: SongPackDownloader,
        private val connectivityMonitor: Purchaser?,
        private val songListMemoryCache: HighlightSongHolder
) : SongListInteractor {

    override fun observeState() = offerSongUnlocker.status
    override fun observeSound(): Observable<Boolean> {
        // When connectivityMonitor is null, Observable.empty() completes at once without emitting,
        // so subscribers never get a value.
        return connectivityMonitor?.isPurchased() ?: Observable.empty()
    }

    override fun getPromoItem(): Single<PromoItemFeature> {
        val feature = PromoItemFeature().apply { type = PromoItemFeature.PromoItemType.SIMPLE }
        // The connection state is sampled when getPromoItem is called, because hasConnectionSingle
        // uses Single.just, so a later resubscription does not re-check it.
        return hasConnectionSingle()
                .flatMap { hasConnection ->
                    if (hasConnection) {
                        featureProvider.getFeatureOrTemplate(feature)
                    } else {
                        errorSingle<PromoItemFeature>()
                    }
                }
    }

    override fun getPromoItemAlt(): Single<PromoItemFeature> {
        // Differs from getPromoItem only in asking for the COMING_SOON type.
        val feature = PromoItemFeature().apply { type = PromoItemFeature.PromoItemType.COMING_SOON }
        return hasConnectionSingle()
                .flatMap { hasConnection ->
                    if (hasConnection) {
                        featureProvider.getFeatureOrTemplate(feature)
                    } else {
                        errorSingle<PromoItemFeature>()
                    }
                }
    }

    override fun getSupportFeature(): Single<SupportFeature> {
        val feature = SupportFeature()
        return featureProvider.getFeatureOrTemplate(feature)
    }

    /**
     * True only when a connection is present and isEnabled() is false.
     */
    override fun isFirstLaunch() = connectionProvider.hasConnection() && !isEnabled()

    override fun isEnabled() = PrefsPredicate(integrationPreferences)

    override fun isTutorialCompleted() = integrationPreferences.isTutorialCompleted

    override fun isPremium() = integrationPreferences.isBundlePurchased

    override fun setPremium(value: Boolean) {
        integrationPreferences.isBundlePurchased = value
    }

    override fun getDisposables() = packsDownloader.startDownload()

    override fun isSoundOn(): Boolean {
        // With no cached feature the flag defaults to true, so the result then depends only on the
        // isSongNeedHighlight preference.
        val isEnabled: Boolean = songListMemoryCache.feature?.isEnabled ?: true
        return integrationPreferences.isSongNeedHighlight && isEnabled
    }

    /**
     * The segment from SongListFeature picks which packs a reload fetches; without a reload the
     * stored packs are used and the segment is unused.
     */
    private fun loadOrGetFromCache(shouldReloadData: Boolean): Single<List<GameSong>> {
        // Wrapping the flag defers the feature lookup until subscription, so every subscriber
        // fetches SongListFeature again.
        return Single.just(shouldReloadData)
                .flatMap { shouldReload ->
                    featureProvider.getFeatureOrTemplate(SongListFeature())
                            .map { Pair(shouldReload, it.segment) }
                }
                .flatMap { pair ->
                    return@flatMap if (pair.first) {
                        songPackRepo.loadSongPacks(pair.second)
                    } else {
                        songPackRepo.getSongPacks()
                    }
                }
                .flatMapObservable(SongListToSingle)
                .filter(UnavailableSongFilter)
                .map(SongFromDataMapper)
                .toSortedList(SongComparator)
                .flatMap {
                    // An empty list, including one emptied by UnavailableSongFilter, becomes an
                    // error, so callers never receive an empty success.
                    return@flatMap if (it.isNotEmpty()) {
                        Single.just(it)
                    } else {
                        errorSingle<List<GameSong>>()
                    }
                }
    }

    /**
     * Example: isDataCached false while online gives true and a reload. isDataCached true gives
     * false whatever the connection, so the stored packs are read. isEnabled() is evaluated again
     * for every song in the result.
     */
    override fun loadSongPage(
            count: Int,
            offset: Int
    ): Single<List<GameSong>> {
        // reload only when the stored packs are outdated and the device is online
        return songPackRepo.isDataCached()
                .zipWith(hasConnectionSingle(), BiFunction<Boolean, Boolean, Boolean> { doNotReload, hasConnection ->
                    !doNotReload && hasConnection
                })
                .flatMap { loadOrGetFromCache(it) }
                .map { songs ->
                    songs.map { song ->
                        applyRegularType(song, isEnabled())
                    }
                }
    }

    /**
     * If no stored pack's song matches the hash, firstOrError raises NoSuchElementException, which
     * is printed and passed on with no current hash set. On success the caller gets back the song
     * it passed in, not the pack's copy.
     */
    override fun selectSong(song: GameSong) =
            songPackRepo.getSongPacks()
                    .flatMapObservable(SongPackListMapper)
                    .filter { it.gameSong.hash == song.hash }
                    .firstOrError()
                    .doOnError(ErrorLogger)
                    .doOnSuccess { songPackRepo.setCurrentPackHash(it.hash) }
                    .flatMap { Single.just(song) }

    /**
     * toSingle turns the completion of updateGameSong into a Single, so the pack is reread only
     * after the update finishes. The result is that pack's gameSong.
     */
    override fun unselectSong(song: GameSong) =
            songPackRepo.updateGameSong(song)
                    .toSingle({})
                    .flatMap { songPackRepo.getPack(song.hash) }
                    .map(GameSongMapper)


    override fun loadSongs(song: GameSong): Single<List<Musician>>
            = songPackRepo.getUserSongsForSong(song)

    override fun trackEvent(songId: String) = offerSongUnlocker.markPurchased(songId)

    /**
     * Shared failure for "offline" and "nothing to show", so subscribers cannot tell the two apart
     * by the exception type.
     */
    private fun <T : Any> errorSingle(): Single<T> {
        return Single.error<T>(Exception("no data available"))
    }

    private fun hasConnectionSingle(): Single<Boolean> =
            Single.just(connectionProvider.hasConnection())

    /**
     * Mutates the passed song in place when enabled. Otherwise its existing type is kept.
     */
    private fun applyRegularType(gameSong: GameSong, isEnabled: Boolean): GameSong {
        if (isEnabled) {
            gameSong.songType = GameSong.SongType.REGULAR
        }
        return gameSong
    }
    private object GameSongMapper : (SongPack) -> GameSong {
        override fun invoke(p: SongPack) = p.gameSong
    }

    private object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            e.printStackTrace()
        }
    }

    private object SongPackListMapper : (List<SongPack>) -> Observable<SongPack> {
        override fun invoke(o: List<SongPack>) = Observable.fromIterable(o)
    }

    private object SongFromDataMapper : (SongPack) -> GameSong {
        override fun invoke(o: SongPack): GameSong = o.gameSong
    }

    /**
     * Sort order comes entirely from GameSong.compareTo.
     */
    private object SongComparator : (GameSong, GameSong) -> Int {
        override fun invoke(o1: GameSong, o2: GameSong) = o1.compareTo(o2)
    }

    private object SongListToSingle : (List<SongPack>) -> Observable<out SongPack> {
        override fun invoke(o: List<SongPack>) = Observable.fromIterable(o)
    }

    private object UnavailableSongFilter : (SongPack) -> Boolean {
        /**
         * Keeps a pack only when it is neither marked dev nor hidden.
         */
        override fun invoke(o: SongPack) = !o.isDev && !o.hidden
    }
}
