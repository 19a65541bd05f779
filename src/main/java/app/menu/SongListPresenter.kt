/*
 * Inserts promo items from a feature config into a song list adapter once both the feature and the
 * adapter are available. The constructor loads the feature on the IO scheduler, falls back to a
 * default template on error, and signals through one subject; setAdapter signals through the
 * other. start combines both signals and, if the feature is enabled, places each promo item into
 * the adapter's list. dispose cancels that combined subscription.
 */
package app.menu

import adapter.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.feature.ConsumerAdapter
import app.feature.ErrorLogger
import app.feature.FallbackMapper
import app.feature.FeatureProvider
import com.dradario.integration.features.selrovex.base.SongListItemFeature
import instruments.SongListItem
import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import musician.model.CrossPromoItem
import musician.model.SongItem

class SongListPresenter(featuresProvider: FeatureProvider) {

    private var disposables = Disposables.empty()
    private lateinit var adapter: ListAdapter<SongListItem, RecyclerView.ViewHolder>
    /**
     * Behavior subjects replay their latest value, so start works whether it runs before or after
     * the feature and adapter are ready.
     */
    private val featureReadySubject = BehaviorSubject.create<Boolean>()
    private val adapterReadySubject = BehaviorSubject.create<Boolean>()
    private lateinit var feature: SongListItemFeature


    init {
        val template = SongListItemFeature()
        featuresProvider.get(
            template.key,
            SongListItemFeature::class.java
        )
            .doOnError(ErrorLogger)
            .onErrorReturn(FallbackMapper<SongListItemFeature, SongListItemFeature>(template))
            .subscribeOn(Schedulers.io())
            .subscribeBy(onSuccess = {
                feature = it
                featureReadySubject.onNext(true)
            })
    }

    /**
     * Places the first promo at startPosition, then one after every interval songs; non-song items
     * in between push the target further. Example: startPosition 2, interval 3, all songs: inserts
     * at 2, then at 2+3+1=6.
     */
    private fun insertItems(promoItem: SongListItemFeature.SongListPromoItem) {
        var lastPos = -1
        val musicItems = (0 until adapter.itemCount).map { adapter[it] }.toMutableList()
        val type = SongListItemFeature.PromoType2.findByValue(promoItem.type)

        // The bound is read on every pass, so inserted items extend the walk
        var newItemPos = 0
        while (newItemPos <= musicItems.size) {
            // Items that are not songs don't count toward the interval
            val move = if (lastPos + 1 < newItemPos) {
                musicItems
                    .subList(lastPos + 1, newItemPos)
                    .count { it !is SongItem }
            } else {
                0
            }

            val actualPos = if (lastPos == -1) {
                promoItem.startPosition
            } else {
                lastPos + promoItem.interval + 1
            } + move

            if (newItemPos == actualPos) {
                lastPos = newItemPos
                musicItems.add(
                    newItemPos,
                    CrossPromoItem.fromFeatureItem(promoItem)
                )
                // An interval of -1 means the promo is inserted only once.
                if (promoItem.interval == -1) {
                    break
                }
            }
            newItemPos++
        }
        // The rebuilt list reaches the adapter only for the CROSS_PROMO type.
        if(type == SongListItemFeature.PromoType2.CROSS_PROMO) {
            adapter.replaceItems(musicItems)
        }
    }

    fun start() {
        // Returns early only if the feature is already loaded and disabled; otherwise onNext
        // checks enable again.
        if (::feature.isInitialized && !feature.enable) return

        val typeOf: (String?) -> SongListItemFeature.PromoType2 = {
            SongListItemFeature.PromoType2.findByValue(it)
        }
        disposables = Observable.combineLatest(
            featureReadySubject,
            adapterReadySubject,
            BiFunction<Boolean, Boolean, Boolean> { featureReady, adapterReady ->
                bothTrue(featureReady, adapterReady)
            }
        ).subscribeBy(
            onNext = { ready ->
                if (ready && feature.enable) {
                    // Sorting by type ordinal inserts earlier-declared types first, so later items
                    // are positioned around them.
                    val mapOfItems = feature.items.sortedBy {
                        typeOf(it.type).ordinal
                    }
                    mapOfItems.forEach {
                        // A startPosition of -1 skips the item.
                        if (it.startPosition != -1) {
                            insertItems(it)
                        }
                    }
                }
            },
            onError = {
                it.printStackTrace()
            }
        )
    }

    fun setAdapter(adapter: ListAdapter<SongListItem, RecyclerView.ViewHolder>) {
        this.adapter = adapter
        adapterReadySubject.onNext(true)
    }

    private fun bothTrue(a: Boolean, b: Boolean): Boolean = a && b

    fun dispose() {
        disposables.dispose()
    }
}
