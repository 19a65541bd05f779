/*
 * Contract for showing promos by PromoType, optionally through a PromoInterceptor, dismissing
 * them, setting an EventFilter and streaming segment lists; it also inherits the PromoListener
 * callbacks.
 */
package promo3

import com.dradario.custompromos.promos.promo.PromoType
import app.config.PromoListener
import eventfilter.EventFilter
import io.reactivex.Observable
import segments.Segment
import interceptor.PromoInterceptor

interface PromoManager : PromoListener {

    fun dismiss()
    fun showPromo(promoType: PromoType)
    fun showPromoWithInterceptor(promoType: PromoType, interceptor: PromoInterceptor)
    fun setFilter(filter: EventFilter)

    val promos: Observable<List<Segment>>

}
