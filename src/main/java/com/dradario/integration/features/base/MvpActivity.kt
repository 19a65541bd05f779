/*
 * Base activity that ties a screen's lifecycle to its presenter and to a set of screen callbacks.
 * onCreate forwards to the LifecycleDelegate and then runs injection. onPostCreate attaches this
 * activity as the presenter's view, and onDestroy detaches it. Start, stop, state saving and
 * activity results are forwarded to the delegate. Activity results also go to one optional
 * listener and, when the application exposes one, to the in-app result manager.
 */
package com.dradario.integration.features.base

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.dradario.custoppromos.compat.ActivityResultHandler
import com.dradario.inapplibrary.ActivityResultInAppManager
import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.common.callback.ScreenCallback
import com.dradario.integration.features.common.callback.ScreenCallbacks
import com.dradario.integration.util.ActivityUtils

/**
 * V is only an unchecked cast of this activity, so every subclass must itself implement V, or
 * attachView fails when the cast value is used.
 */
abstract class MvpActivity<V : MvpBase.MvpView> : AppCompatActivity(), ActivityResultHandler,
    MvpBase.MvpView, ScreenCallbacks {

    private val lifecycleDelegate = LifecycleDelegate(this)
    /**
     * Only one listener is held: setting a new one replaces the old one, and passing null stops
     * forwarding.
     */
    private var resultListener: ActivityResultHandler.OnActivityResultListener? = null

    protected abstract fun initInjection()
    protected abstract fun getBasePresenter(): MvpBase.MvpPresenter<V>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleDelegate.onCreate()
        // Injection runs during onCreate, so an injected presenter exists before onPostCreate
        // reads it through getBasePresenter.
        initInjection()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // This runs after the subclass's onCreate has finished, so the view is attached only once
        // its layout and pages are built.
        @Suppress("UNCHECKED_CAST")
        getBasePresenter().attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is detached before the delegate's own teardown runs.
        getBasePresenter().detachView()
        lifecycleDelegate.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        ActivityUtils.onResume(this)
    }

    override fun onStart() {
        super.onStart()
        lifecycleDelegate.onStart()
    }

    override fun onStop() {
        super.onStop()
        lifecycleDelegate.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        lifecycleDelegate.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        lifecycleDelegate.onActivityResult(requestCode, resultCode, data)
        // Results go first to the delegate, then to the listener, then to the in-app manager,
        // which is skipped silently if the application or component has a different type.
        resultListener?.onActivityResult(requestCode, resultCode, data)

        ((application as? DradarioApplication)?.inAppComponent as? ActivityResultInAppManager)
            ?.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Callbacks are registered with the delegate in the order given.
     */
    fun addCallbacks(vararg callbacks: ScreenCallback) {
        for (callback in callbacks) {
            lifecycleDelegate.addCallback(callback)
        }
    }

    override fun setOnActivityResultListener(listener: ActivityResultHandler.OnActivityResultListener?) {
        this.resultListener = listener
    }

    /**
     * The map is created on first lookup, because findViewById cannot run before setContentView.
     */
    private lateinit var viewCache: HashMap<Int, View?>

    // Looks a view up by id once and remembers the result
    open fun getCachedView(id: Int): View? {
        if (!this::viewCache.isInitialized) {
            viewCache = HashMap()
        }

        var view: View? = viewCache[id]
        // A cached null counts as a miss, so an id with no view is searched again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }
}
