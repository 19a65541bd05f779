/*
 * Two-button, non-cancelable dialog promo, so only a button can close it. The accept button runs
 * the campaign's registered strategy and reports a click only once that strategy invokes its
 * callback; the other button closes the dialog as canceled.
 */
package app.promo4

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.promo10.SystemAlertPromo
import app.promo3.PromoStrategyRegistry

open class ChoiceDialogPromo(
        config: SystemAlertPromo,
        relatedCampaignId: String
) : DialogPromo<SystemAlertPromo>(config, relatedCampaignId) {

    override fun createDialog(activity: Activity): AlertDialog.Builder {
        return AlertDialog.Builder(activity)
                .setTitle(config.message)
                .setMessage(config.negativeButton)
                .setCancelable(false)
                .setPositiveButton(config.acceptButton, { _, _ ->
                    PromoStrategyRegistry.getStrategy(relatedCampaignId)
                        .perform(activity) { closeDialogWithClickAction() }
                })
                .setNegativeButton(config.positiveButton, { _, _ -> closeDialogWithCancelAction() })
    }

}
