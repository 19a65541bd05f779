/*
 * Shows a full-screen, untitled screen that hosts one MoreAppsFragment inside a FrameLayout built
 * in code. Whenever a MoreAppsFragment attaches, the activity passes it the feature, the config, a
 * resource manager, the cross-promo flag and listener, and itself as click listener. Subclasses
 * supply these by overriding the open properties and initialize(). initialize() runs after
 * super.onCreate and before the fragment is created, so crossPromo must be assigned by then.
 */
package com.dradario.moreapps.android

import analytics.Analyst
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.assets.ResourceManager
import com.dradario.moreapps.model.entity.MoreAppsFeature
import lanvitec.CrossPromoListener
import com.dradario.realdrum2free.R.layout as LayoutRes
import moreapps.android.MoreAppsFragment
import app.sound.SoundPlayer

open class MoreAppsActivity : FragmentActivity(), MoreAppsFragment.Listener {

    protected open val feature: MoreAppsFeature? = null

    protected open val config: Analyst? = null

    protected open val viewModelFactory: ResourceManager? = null

    protected open fun initialize() {}

    /**
     * Must be assigned before a MoreAppsFragment attaches; otherwise configureFragment throws when
     * it reads this property.
     */
    protected lateinit var crossPromo: CrossPromoListener

    protected open var showCrossPromo = true

    private fun configureFragment(moreAppsFragment: MoreAppsFragment) {
        // An overridden feature wins; otherwise the serializable intent extra is used, and a
        // missing or wrongly typed extra gives null.
        moreAppsFragment.feature = feature ?: readFeatureFromIntent()
        moreAppsFragment.promoConfig = config
        moreAppsFragment.resourceManager = viewModelFactory ?: SoundPlayer(application)

        moreAppsFragment.showCrossPromo = showCrossPromo
        moreAppsFragment.crossPromo = crossPromo

        moreAppsFragment.clickListener = this
    }

    private fun readFeatureFromIntent(): MoreAppsFeature? =
        intent.getSerializableExtra("com.dradario.moreapps.android.view.FeatureKey") as? MoreAppsFeature

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is MoreAppsFragment) {
            configureFragment(fragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features have to be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)

        initialize()

        val fragmentContainer = FrameLayout(this)
        fragmentContainer.id = LayoutRes.more_apps_container
        setContentView(fragmentContainer)

        // Only a fresh start builds a new fragment; a restored fragment is configured again in
        // onAttachFragment when it reattaches.
        if (savedInstanceState == null) {
            val fragment = MoreAppsFragment()
            supportFragmentManager
                .p()
                .b(
                    fragmentContainer.id,
                    fragment,
                    "more_apps_fragment"
                )
                .i()
        }
    }

    override fun onClosed() = super.onBackPressed()

    override fun onSkuSelected(sku: String) {}

    companion object
}
