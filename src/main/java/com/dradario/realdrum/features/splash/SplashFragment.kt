/*
 * Shows the splash layout and, when resumed, hands itself to Resumable.ResumableHelper.apply.
 */
package com.dradario.realdrum.features.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dradario.realdrum2free.R
import lifecycle.Resumable

class SplashFragment : Fragment(), Resumable {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_splash, container, false)

    override fun resume() {
        Resumable.ResumableHelper.apply(this)
    }
}
