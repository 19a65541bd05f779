/*
 * Lets the user turn advertising and analytics data collection on or off, with one
 * SettingsItemView for each category that has privacy links. The choices map holds the toggles:
 * the saved instance state or GdprSettingsStore seeds it, each view's callback updates it, and it
 * goes back into the bundle on save. The save button sends the checked states to
 * ConsentController.showDialog.
 */
package com.dradario.gdpr.android.confirmation

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.gdpr.PrivacyItem
import com.dradario.gdpr.android.views.SettingsItemView
import com.google.android.material.appbar.MaterialToolbar
import consent2.ConsentController
import consent2.ScreenOrientation
import consent3.GdprSettingsStore
import com.dradario.realdrum2free.R

open class PrivacySettingsActivity : ConfirmationActivity() {

    override val layoutResId: Int = R.layout.al_gdpr_activity_privacy_settings

    /**
     * Created on first access, after the activity exists.
     */
    private val presenter by lazy { GdprSettingsStore(this) }
    /**
     * Toggle state for each category; a missing entry means the stored setting applies.
     */
    private val choices: MutableMap<SettingsItemView.ItemType, Boolean> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        restoreChoices(savedInstanceState)
        // The contact line is hidden here, and a subclass can show it after this onCreate returns.
        findViewById<TextView>(R.id.tv_analytics_settings_contact).visibility = View.GONE

        findViewById<MaterialToolbar>(R.id.tb_analytics_settings).setNavigationOnClickListener {
            onBackPressed()
        }

        // true makes the save request ask for the data-share confirmation; a subclass can bind the
        // button again with false.
        setupSaveButton(true)
        addSettingsViews()
    }

    private fun addSettingsViews() {
        val layoutParams = LinearLayout.LayoutParams(
            WRAP_CONTENT,
            0
        )
        // In portrait the items stack vertically, each filling the width and sharing the height;
        // in landscape they sit side by side and share the width. With weight 1 each, two items
        // get half the space each.
        if (resources.configuration.orientation == ORIENTATION_PORTRAIT) {
            layoutParams.width = MATCH_PARENT
            layoutParams.height = 0
        } else {
            layoutParams.width = 0
            layoutParams.height = MATCH_PARENT
        }
        layoutParams.weight = 1f
        val container = findViewById<LinearLayout>(R.id.ll_analytics_setting_container)
        createSettingsItem(SettingsItemView.ItemType.ADVERTISING)
            ?.let { container.addView(it, layoutParams) }
        createSettingsItem(SettingsItemView.ItemType.ANALYTICS)
            ?.let { container.addView(it, layoutParams) }
    }

    private fun createSettingsItem(type: SettingsItemView.ItemType): SettingsItemView? {
        val items: List<PrivacyItem>
        val checked: Boolean
        when (type) {
            SettingsItemView.ItemType.ADVERTISING -> {
                items = ConsentController.getPrivacyParams().advtLinks
                // A choice restored from the bundle takes precedence over the stored setting.
                checked = choices[type] ?: presenter.isAdvertisingCollectDataEnabled
            }
            SettingsItemView.ItemType.ANALYTICS -> {
                items = ConsentController.getPrivacyParams().analyticsLinks
                checked = choices[type] ?: presenter.isAnalyticsCollectDataEnabled
            }
        }
        // A category with no links gets no view, so an empty analytics list leaves only the
        // advertising item in the container.
        return if (type == SettingsItemView.ItemType.ADVERTISING && items.isEmpty() ||
            type == SettingsItemView.ItemType.ANALYTICS && items.isEmpty()
        ) {
            null
        } else {
            SettingsItemView(this).apply {
                // Records the starting state so that it is saved even if the user never toggles.
                choices[type] = checked
                onChecked = { isChecked -> choices[type] = isChecked }
                setup(type, items, checked)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveChoice(outState, SettingsItemView.ItemType.ADVERTISING)
        saveChoice(outState, SettingsItemView.ItemType.ANALYTICS)
    }

    private fun saveChoice(outState: Bundle, type: SettingsItemView.ItemType) {
        // Categories without an entry are left out of the bundle.
        choices[type]?.let { choice ->
            outState.putBoolean(type.name, choice)
        }
    }

    private fun restoreChoices(savedInstanceState: Bundle?) {
        // Runs only on recreation; a key missing from the bundle falls back to the stored setting.
        savedInstanceState?.let {
            val advertisingType = SettingsItemView.ItemType.ADVERTISING
            choices[advertisingType] = savedInstanceState.getBoolean(
                advertisingType.name,
                presenter.isAdvertisingCollectDataEnabled
            )
        }
        savedInstanceState?.let {
            val analyticsType = SettingsItemView.ItemType.ANALYTICS
            choices[analyticsType] = savedInstanceState.getBoolean(
                analyticsType.name,
                presenter.isAnalyticsCollectDataEnabled
            )
        }
    }

    protected fun setupSaveButton(showDataShareConfirmation: Boolean) {
        // The container is looked up once, but the views' checked states are read at click time.
        // If an item view is absent because its category had no links, the stored value is sent
        // instead.
        val container = findViewById<LinearLayout?>(R.id.ll_analytics_setting_container)
        findViewById<TextView>(R.id.btn_analytics_settings_save).setOnClickListener {
            val isAdvertisingEnabled = container
                ?.findViewById<SettingsItemView>(R.id.al_gdpr_si_advertising)
                ?.checked ?: presenter.isAdvertisingCollectDataEnabled
            val isAnalyticsEnabled = container
                ?.findViewById<SettingsItemView>(R.id.al_gdpr_si_analytics)
                ?.checked ?: presenter.isAnalyticsCollectDataEnabled
            ConsentController.showDialog(
                presenter.consentType,
                showDataShareConfirmation,
                isAdvertisingEnabled,
                isAnalyticsEnabled
            )
        }
    }

    companion object {
        /**
         * Starts this screen with the given theme and orientation through the base intent builder.
         */
        fun launch(activity: FragmentActivity, themeResId: Int, screenOrientation: ScreenOrientation) {
            activity.startActivity(
                ConfirmationActivity.createIntent(
                    activity,
                    themeResId,
                    screenOrientation,
                    PrivacySettingsActivity::class.java,
                )
            )
        }
    }
}
