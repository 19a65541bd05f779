/*
 * Shows the more-apps screen, loading its feature configuration through an injected
 * FeatureProvider and taking analytics and cross-promotion from the application. onViewCreated
 * runs setupViews, whose injection fills featureProvider, then reads the shortcut flag. That flag
 * decides where closing or resuming leads: the song list via ScreenNavigator after a shortcut
 * launch, otherwise a back-stack pop.
 */
package com.dradario.realdrum.features.moreapps

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.feature.FeatureProvider
import com.dradario.moreapps.model.entity.MoreAppsFeature
import com.dradario.realdrum.DrumApplication
import lifecycle.ScreenNavigator
import lifecycle.Resumable
import lifecycle.Screen2
import io.reactivex.functions.Function
import moreapps.android.MoreAppsFragment

class DrumMoreAppsFragment : MoreAppsFragment(), Resumable {

    /**
     * Filled by component.injectMoreApps in setupViews; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var featureProvider: FeatureProvider

    private var wasOpenedFromShortcut: Boolean = false

    override fun setupViews() {
        val app = requireActivity().application
        val appComponent = (app as DrumApplication).appComponent
        val component = appComponent.builder().build()
        component.injectMoreApps(this)

        val template = MoreAppsFeature()
        val featuresSingle = featureProvider.get(template.key, MoreAppsFeature::class.java)
        // Falls back to the default template when the feature can't be loaded
        val feature = featuresSingle
            .doOnError(ErrorLogger)
            .onErrorReturn(FallbackTemplate(template))
            .blockingGet()

        // blockingGet waits on the calling thread for either the loaded feature or the fallback
        // template.
        this.feature = feature
        analyst = app.appAnalyst
        crossPromo = app.crossPromo
    }

    object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Ignores the error and returns the template passed in, so onErrorReturn substitutes it for
     * any failure.
     */
    class FallbackTemplate<T>(private val template: T) : Function<Throwable, T> {
        override fun apply(it: Throwable): T {
            return template
        }
    }

    private fun navigateAway() {
        // Shortcut launches go to the selrovex instead of the nav controller call.
        if (wasOpenedFromShortcut) (requireActivity() as ScreenNavigator).nextScreen(Screen2.SONG_LIST)
        else findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        // Defaults to false when the key is absent, so a normal launch pops the back stack.
        wasOpenedFromShortcut = requireArguments().getBoolean("WAS_OPENED_FROM_SHORTCUT", false)

        setClickListener(object : ClickListener {
            override fun onSkuSelected(sku: String?) {}

            override fun onClosed() {
                navigateAway()
            }
        })
    }

    override fun resume() {
        navigateAway()
    }

    companion object
}
