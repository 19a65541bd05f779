/*
 * Adds dynamic launcher shortcuts, one for each ShortcutType, when the app is running on Android
 * 7.1 (API 25) or later. The user must also be eligible for the offer and have completed the
 * tutorial. Publishing is skipped when the pinned shortcut count already equals the number of
 * types. Each shortcut opens RootActivity in a cleared new task, with the type id in the
 * "EXTRA_SHORTCUT_TYPE" extra.
 */
package app.shortcut

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import app.onboarding3.OfferEligibility
import di.IntegrationPreferences
import app.purchase2.EventService
import com.dradario.integration.DradarioApplication
import com.dradario.realdrum.root.RootActivity
import com.dradario.realdrum2free.R

class ShortcutPublisher(private val app: DradarioApplication) : EventService {
    private val settings: IntegrationPreferences = app.preferences

    override fun publishShortcuts() {
        // ShortcutManager exists only from API 25, so older devices return before it is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return
        if (isSupported() && isShortcutsEnabled()) {
            val shortcutManager = app.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
            // Compares only counts; with four types, any four pinned shortcuts skip publishing,
            // whatever their ids.
            if (shortcutManager.pinnedShortcuts.size == ShortcutType.values().size) return
            shortcutManager.addDynamicShortcuts(ShortcutType.values().map { type -> app.buildShortcut(type) }.toList())
        }
    }

    private fun isSupported(): Boolean {
        return OfferEligibility.shouldShowOffer(app, settings)
    }

    private fun isShortcutsEnabled(): Boolean {
        return settings.isTutorialCompleted
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private fun DradarioApplication.buildShortcut(type: ShortcutType): ShortcutInfo = ShortcutInfo.Builder(this, type.id)
        .setShortLabel(getString(type.labelRes))
        .setIcon(Icon.createWithResource(this, type.iconRes))
        .setIntent(
            Intent(this, RootActivity::class.java)
                .setAction(Intent.ACTION_VIEW)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("EXTRA_SHORTCUT_TYPE", type.id)
        )
        .build()

    /**
     * Each id is used both as the shortcut id and as the extra that RootActivity receives.
     */
    private enum class ShortcutType(val id : String, val iconRes: Int, val labelRes: Int) {
        SONG_LIST("selrovex", R.drawable.ic_shortcut_selrovex, R.string.shortcut_selrovex),
        SOLO_MODE("solo_mode", R.drawable.ic_shortcut_solo_mode, R.string.shortcut_solo_mode),
        DAILY_GIFT("daily_gift", R.drawable.ic_shortcut_daily_gift, R.string.shortcut_daily_gift),
        MORE_APPS("more_apps", R.drawable.ic_shortcut_more_apps, R.string.shortcut_more_apps)
    }
}
