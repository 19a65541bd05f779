package promo.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Base of the promo dialogs: the positive/negative buttons report to a DialogListener with the
 * shown dialog. Subclasses build their view in onCreateView(inflater, container).
 */
abstract class BaseDialog : DialogFragment() {

    interface DialogListener {
        fun onPositiveClick(dialog: Dialog)

        fun onNegativeClick(dialog: Dialog)
    }

    protected var listener: DialogListener? = null

    fun setDialogListener(listener: DialogListener?) {
        this.listener = listener
    }

    protected open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCreateView(inflater, container)
}
