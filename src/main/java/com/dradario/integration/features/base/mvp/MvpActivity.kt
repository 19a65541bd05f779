/*
 * A base activity that binds a presenter to itself and sends lifecycle events to an
 * ActivityCallbackDispatcher. Subclasses supply the presenter and injectDependencies(). onCreate
 * injects first, then the presenter attaches in onPostCreate and detaches in onDestroy. Activity
 * results go to the dispatcher and then to at most one registered listener.
 */
package com.dradario.integration.features.base.mvp

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.activity.ActivityResultSource
import app.component2.ActivityCallbacks
import app.component2.LifecycleCallback
import base.MvpView
import base.Presenter
import lifecycle.ActivityCallbackDispatcher
import lifecycle.LifecycleDelegateHost

abstract class MvpActivity<V : MvpView> :
    AppCompatActivity(),
    MvpView,
    ActivityCallbacks,
    ActivityResultSource,
    LifecycleDelegateHost {

    private var listener: ActivityResultSource.ActivityResultListener? = null
    protected val lifecycleDelegate: ActivityCallbackDispatcher = ActivityCallbackDispatcher(this)

    /**
     * Read in onPostCreate, so it must be ready once injectDependencies() has run.
     */
    protected abstract val presenter: Presenter<out V>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
        lifecycleDelegate.onComponentCreated(this)
    }

    override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)
        // This is an unchecked cast, so a subclass must itself implement V. Attaching here runs
        // after the subclass's onCreate, so its views already exist.
        presenter.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        lifecycleDelegate.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        lifecycleDelegate.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just once.
        lifecycleDelegate.onComponentAttached(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        lifecycleDelegate.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        lifecycleDelegate.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        lifecycleDelegate.onActivityResult(requestCode, resultCode, data)
        listener?.onActivityResult(requestCode, resultCode, data)
    }

    open fun addLifecycleCallbacks(vararg callbacks: LifecycleCallback) {
        callbacks.forEach(lifecycleDelegate::addCallback)
    }

    override fun addActivityResultListener(listener: ActivityResultSource.ActivityResultListener) {
        // Only one listener is kept, and a new one replaces the previous one.
        this.listener = listener
    }

    override fun removeActivityResultListener(listener: ActivityResultSource.ActivityResultListener) {
        // Uses an identity check, so removing a listener that was already replaced leaves the
        // current one in place.
        if (this.listener === listener) this.listener = null
    }

    protected abstract fun injectDependencies()

}
