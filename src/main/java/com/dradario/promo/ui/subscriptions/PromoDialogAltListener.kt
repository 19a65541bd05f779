/*
 * Adapts BasePromoDialog.Listener to two lambdas, so agreeing or refusing in the cross-promo
 * dialog calls back into whoever opened it.
 */
package com.dradario.promo.ui.subscriptions

import android.app.Dialog
import com.dradario.integration.promo.dialog.BasePromoDialog

internal class PromoDialogAltListener(
    private val onPromoAgree: () -> Unit,
    private val onPromoRefused: () -> Unit
) : BasePromoDialog.Listener {

    override fun onAgree(dialog: Dialog) {
        onPromoAgree()
    }

    override fun onRefuse(dialog: Dialog) {
        onPromoRefused()
    }
}
