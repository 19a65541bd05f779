/*
 * Builds and shows a non-cancelable alert dialog with up to three buttons, and reports presses,
 * showing and dismissal to its presenter.
 */
package com.draratix.android.sdk.jsAlertDialog

import android.app.AlertDialog
import android.content.DialogInterface

import androidx.appcompat.app.AppCompatActivity

import com.draratix.android.sdk.utility.ButtonListenerWrapper

class AlertDialogViewImpl : AlertDialogView {

    /**
     * setPresenter must be called before showDialog, or the first presenter call throws.
     */
    private lateinit var presenter: AlertDialogPresenter
    private var alertDialog: AlertDialog? = null

    override fun showDialog(
        context: AppCompatActivity,
        title: String?,
        message: String,
        buttonTexts: List<String>
    ) {
        val wrappedListeners = mutableListOf<ButtonListenerWrapper>()
        val alertBuilder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
        // With cancel disabled, the dialog closes only through a button or dismissDialog.
        alertDialog = alertBuilder.setCancelable(false).create()

        // Index 0, 1 and 2 map to -1, -2 and -3, the platform's positive, negative and neutral
        // button ids; any button past the third is skipped.
        buttonTexts.forEachIndexed { index, buttonText ->
            if (index >= 3) {
                return@forEachIndexed
            }

            val listener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                presenter.onButtonPressed(buttonText)
            }
            val wrappedListener = ButtonListenerWrapper(listener)
            wrappedListeners.add(wrappedListener)
            alertDialog!!.setButton(
                -(index + 1),
                buttonText,
                wrappedListener
            )
        }
        // Clearing the field makes a later dismissDialog do nothing.
        alertDialog!!.setOnDismissListener {
            alertDialog = null
            presenter.onDialogDismissed()
        }
        alertDialog!!.show()
        // Each wrapper gets the dialog only after show() has returned.
        wrappedListeners.forEach {
            it.setDialog(alertDialog)
        }
        presenter.onDialogShown()
    }

    override fun dismissDialog() {
        alertDialog?.dismiss()
    }

    override fun setPresenter(presenter: AlertDialogPresenter) {
        this.presenter = presenter
    }
}
