/*
 * A base promo activity that receives its dependencies from outside through a replaying subject
 * and forwards activity results to registered listeners. It finishes with RESULT_OK and an int
 * code under PromoActivity.Result that tells the caller how the promo ended: 0 for cancelled, 5567
 * for timeout and 4541 for the click action.
 */
package com.dradario.custompromos.promos.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.activity.ActivityResultSource
import core.wiring.AppComponent as PromosDependencies
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

abstract class PromoActivity : AppCompatActivity(), ActivityResultSource {

    /**
     * A BehaviorSubject keeps the latest dependencies, so subscribers that arrive after
     * publishDependencies still receive them.
     */
    internal val dependenciesSubject: BehaviorSubject<PromosDependencies> = BehaviorSubject.create()

    /**
     * This is a set, so adding the same listener twice registers it only once.
     */
    private val listeners = mutableSetOf<ActivityResultSource.ActivityResultListener>()

    private val dependenciesObservable: Observable<PromosDependencies> = dependenciesSubject.hide()

    fun publishDependencies(provider: PromosDependencies) {
        dependenciesSubject.onNext(provider)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        listeners.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun removeActivityResultListener(listener: ActivityResultSource.ActivityResultListener) {
        listeners.remove(listener)
    }

    override fun addActivityResultListener(listener: ActivityResultSource.ActivityResultListener) {
        listeners.add(listener)
    }

    protected fun finishCancelled() {
        finishWithResult(0)
    }

    protected fun finishWithTimeout() {
        finishWithResult(5567)
    }

    protected fun closePromoWithClickAction() {
        finishWithResult(4541)
    }

    private fun finishWithResult(promoActionCode: Int) {
        val result = Bundle().apply { putInt("PromoActivity.Result", promoActionCode) }
        // RESULT_OK is set even on cancel, so outcomes differ only in the extra.
        setResult(RESULT_OK, Intent().putExtras(result))
        finish()
    }

    companion object
}
