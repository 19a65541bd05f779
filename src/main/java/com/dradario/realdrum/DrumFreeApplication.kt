/*
 * Free-build application that supplies an ExitDialogPresenter as viewModelFactory and takes the
 * video ad player from MainActivity's navigator.
 */
package com.dradario.realdrum

import android.app.Activity
import app.ads.ExitDialogPresenter
import app.feature.VideoAdPlayer
import app.purchase2.ViewModelFactory

class DrumFreeApplication : DrumApplication() {

    override val viewModelFactory: ViewModelFactory
        get() = ExitDialogPresenter(this, crossPromo)

    override fun videoAdPlayer(activity: Activity): VideoAdPlayer {
        // Any activity that is not a MainActivity causes a ClassCastException.
        return (activity as MainActivity).navigator
    }
}
