/*
 * Shows a full-screen promo dialog in which the image click and the close button report to the
 * listener, and the close button is made visible after a delay set by a fetched feature. onCreate
 * builds the feature stream, onCreateView subscribes to it, and onDestroyView disposes that
 * subscription. The fetched feature is also kept for openAppUrl.
 */
package promo.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.dradario.integration.DradarioApplication
import com.dradario.integration.promo.feature.GuitarPlayPopUpFeature

import app.feature.ConsumerAdapter
import app.feature.ErrorLogger
import app.feature.FallbackMapper
import com.dradario.realdrum2free.R

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

import java.util.concurrent.TimeUnit

class GuitarPlayPromoDialog : BaseDialog() {
    /**
     * Stays empty if onCreate ran without an attached activity, so the close button is never
     * revealed.
     */
    private var featureSource: Maybe<GuitarPlayPopUpFeature> = Maybe.empty()
    private var disposable: Disposable = Disposables.empty()
    /**
     * Holds the default until the fetched feature arrives, and openAppUrl reads its appUrl.
     */
    private var feature: GuitarPlayPopUpFeature = GuitarPlayPopUpFeature.default

    // Reveals the close button once the feature's close delay has passed
    private fun subscribeFeature(view: View): Disposable =
        featureSource
            .flatMapSingle { feature -> Single.just(feature).delay(feature.closeTime, TimeUnit.SECONDS) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { view.findViewById<View>(R.id.iv_close).visibility = View.VISIBLE },
                { it.printStackTrace() }
            )

    /**
     * Fetches the feature under the default's key. Any error is logged and replaced by the
     * default, so the Maybe emits one feature and also stores it in feature.
     */
    private fun initFeature(activity: Activity): Maybe<GuitarPlayPopUpFeature> {
        val featureProvider = (activity.application as DradarioApplication).getFeatureProvider2()
        val template = GuitarPlayPopUpFeature.default
        return featureProvider
            .get(template.key, GuitarPlayPopUpFeature::class.java)
            .doOnError(ConsumerAdapter(ErrorLogger))
            .onErrorReturn(FallbackMapper<GuitarPlayPopUpFeature, Any>(template))
            .flatMapMaybe { promoFeature ->
                this.feature = promoFeature
                Maybe.just(promoFeature)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        val view = inflater.inflate(R.layout.dialog_promo_guitar_play, container, false)
        val dialog = dialog!!
        view.findViewById<ImageView>(R.id.iv_background).run {
            Glide.with(view).load(R.drawable.image_promo_guitar_play).into(this)
            setOnClickListener {
                listener?.onPositiveClick(dialog)
            }
        }

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            listener?.onNegativeClick(dialog)
        }
        // Kept so onDestroyView can cancel the pending delay before it reaches a view that is
        // gone.
        disposable = subscribeFeature(view)

        return view
    }

    @SuppressLint("CheckResult")
    fun openAppUrl() {

        // If the feature has not arrived yet, this opens the default's appUrl.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(feature.appUrl)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the translucent full-screen theme
        // applies.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        activity?.let {
            featureSource = initFeature(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes only a live subscription, and the next onCreateView creates a new one.
        disposable.takeUnless(Disposable::isDisposed)?.dispose()
    }
}
