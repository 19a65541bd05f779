/*
 * Takes a purchase-cancellation request by intent and records it in CancelPurchaseStorage, flagged
 * as needing sync. It then shows a toast and finishes at once, so the activity never shows a
 * screen. onNewIntent repeats the same handling for a running instance.
 */
package com.dradario.inapplibrary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.billing.CancelPurchaseStorage
import app.billing.PurchaseStateStore
import com.dradario.realdrum2free.R

internal class CancelPurchaseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        val storage = CancelPurchaseStorage(this)
        val skuKey = getString(R.string.inapp_library_sku_key)
        val allSkuKey = getString(R.string.inapp_library_all_sku_key)
        // A single SKU arrives as a string extra, while cancel-all only checks that its key is
        // present and ignores the value. If both are sent, both branches run, storage is reset
        // twice, two toasts appear and cancel-all is recorded last.
        val skuForCancel = intent.getStringExtra(skuKey)
        if (skuForCancel != null) {
            resetStorage(storage)
            storage.setSkuForCancel(skuForCancel)
            showConfirmationToast()
        }
        if (intent.hasExtra(allSkuKey)) {
            resetStorage(storage)
            storage.setNeedToCancelAll(true)
            showConfirmationToast()
        }
        finish()
    }

    private fun resetStorage(storage: PurchaseStateStore) {
        storage.clear()
        storage.setNeedsSync(true)
    }

    private fun showConfirmationToast() {
        Toast.makeText(this, "Well done! Launch the app for finish canceling.", Toast.LENGTH_LONG).show()
    }
}
