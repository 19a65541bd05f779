/*
 * Subscription screen built on BaseSubscriptionActivity. onCreate injects the presenter through
 * the application's component chain and then takes the game mode resolver from the application. A
 * restart resolves the game mode and then restarts the process. Opening the song list slides
 * SongListActivity in from the left, and purchase results go on to the application's in-app
 * purchaser.
 */
package com.dradario.integration.features.subscription

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.dradario.inapplibrary.AndroidIaPurchaser
import com.dradario.integration.AppResources
import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.selrovex.GameModeResolver
import com.dradario.integration.features.selrovex.SongListActivity
import com.dradario.integration.util.setupWindow
import com.dradario.integration.util.startWithAnimation
import com.dradario.subscriptions.presentation.subscription.SubscriptionPresenter
import com.dradario.subscriptions.ui.BaseSubscriptionActivity
import com.jakewharton.processphoenix.ProcessPhoenix
import javax.inject.Inject

class SubscriptionActivity : BaseSubscriptionActivity() {

    @Inject
    override lateinit var subscriptionPresenter: SubscriptionPresenter

    private lateinit var gameModeResolver: GameModeResolver

    override fun restartApp() {
        // Resolve runs before the rebirth restarts the process; gameModeResolver is set only in
        // onCreate, so calling this earlier throws.
        gameModeResolver.resolve(this)
        ProcessPhoenix.triggerRebirth(this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as? DradarioApplication)
            ?.appComponent()
            ?.screenComponentHolder()
            ?.screenComponent()
            ?.inject(this)
        // Injection happens before super.onCreate; if the chain yields null, injection is skipped
        // and reading subscriptionPresenter later throws.
        super.onCreate(savedInstanceState)
        // Hard cast: unlike the safe-call chain above, this throws if the application is not a
        // DradarioApplication.
        gameModeResolver = (application as DradarioApplication).gameModeResolver()
    }

    override fun onResume() {
        super.onResume()
        setupWindow()
    }

    override fun openSongList() {
        super.openSongList()
        startWithAnimation(
            SongListActivity::class.java,
            AppResources.AnimRes.anim_show_left_to_right,
            AppResources.AnimRes.anim_hide_left_to_right
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // After the base handling, every result is also forwarded to the purchaser, which must be
        // an AndroidIaPurchaser or the cast throws.
        super.onActivityResult(requestCode, resultCode, data)
        ((application as DradarioApplication).inAppPurchaser() as AndroidIaPurchaser)
            .onActivityResult(requestCode, resultCode, data)
    }

    companion object
}
