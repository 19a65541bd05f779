/*
 * Single-button, non-cancelable dialog promo. Its button runs the strategy registered for the
 * campaign, and the dialog closes with a click event only when that strategy calls back; there is
 * no cancel path.
 */
package app.promo4

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.promo10.NotificationPromo
import app.promo3.PromoStrategyRegistry

internal class SimpleDialogPromo(
        config: NotificationPromo,
        relatedCampaignId: String
) : DialogPromo<NotificationPromo>(config, relatedCampaignId) {

    override fun createDialog(activity: Activity): AlertDialog.Builder {
        return AlertDialog.Builder(activity)
                .setTitle(config.dialogTitle)
                .setMessage(config.message)
                .setCancelable(false)
                .setPositiveButton(config.buttonText, { _, _ ->
                    PromoStrategyRegistry.getStrategy(relatedCampaignId)
                        .perform(activity) { closeDialogWithClickAction() }
                })
    }

}
