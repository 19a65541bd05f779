/*
 * A consent-settings row inflated from al_gdpr_item_settings; setup fills its switch, a title
 * chosen by ItemType and a list of clickable privacy links, and gives the view a fixed id for each
 * type. The switch is disabled at setup and enabled again 200 ms later by DelayedSwitchUpdate.
 * User toggles update checked and are forwarded to onChecked, so callers set onChecked and call
 * setup after construction.
 */
package com.dradario.gdpr.android.views

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import consent2.ConsentController
import com.dradario.realdrum2free.R
import gdpr.dialog.addClickableSpan
import app.gdpr.PrivacyItem

internal class SettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class ItemType {
        ADVERTISING,
        ANALYTICS
    }

    /**
     * Receives every new switch state the listener reports; the setter is limited to the module.
     */
    var onChecked: ((Boolean) -> Unit)? = null
        internal set

    /**
     * Mirrors the switch state and stays true until setup runs.
     */
    var checked: Boolean = true
        private set

    private var itemType = ItemType.ADVERTISING

    init {
        View.inflate(context, R.layout.al_gdpr_item_settings, this)
    }

    fun setup(
        type: ItemType,
        links: List<PrivacyItem>,
        isChecked: Boolean
    ) {
        if (context == null) return

        itemType = type
        checked = isChecked

        // The listener is attached after the initial isChecked assignment, so that assignment
        // never reaches onChecked.
        val switch = findViewById<SwitchMaterial>(R.id.sw_settings_item).apply {
            isEnabled = false
            this.isChecked = isChecked
            postDelayed(DelayedSwitchUpdate(this, this@SettingsItemView, isChecked), 200L)
            setOnCheckedChangeListener { _, isUserChecked ->
                onChecked?.invoke(isUserChecked)
                this@SettingsItemView.checked = isUserChecked
            }
        }

        val title = when (type) {
            ItemType.ADVERTISING -> R.string.analytics_settings_advertising
            ItemType.ANALYTICS -> R.string.analytics_settings_support
        }
        findViewById<TextView>(R.id.tv_settings_item_title).text = context.getString(title)

        // Each link goes on its own line, and a tap on it opens the item's url through
        // ConsentController.
        val result = SpannableStringBuilder()
        for (item: PrivacyItem in links) {
            result.appendln(
                SpannableString(item.title)
                    .addClickableSpan(context, item.title) {
                        ConsentController.openUrl(item.url)
                    })
        }

        findViewById<TextView>(R.id.tv_settings_item_links).apply {
            // Without LinkMovementMethod the clickable spans would not respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = result
        }

        // Each type gets its own id, so an advertising row and an analytics row can be told apart
        // by id.
        id = when (type) {
            ItemType.ADVERTISING -> R.id.al_gdpr_si_advertising
            ItemType.ANALYTICS -> R.id.al_gdpr_si_analytics
        }
    }

    private class DelayedSwitchUpdate(
        private val switch: SwitchMaterial?,
        private val view: SettingsItemView,
        private val checked: Boolean
    ) : Runnable {

        /**
         * Restores the enabled state and reassigns the state that was passed to setup.
         */
        override fun run() {
            switch?.isEnabled = true
            switch?.isChecked = checked
        }
    }
}
