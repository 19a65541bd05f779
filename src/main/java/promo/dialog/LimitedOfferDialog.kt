/*
 * Shows the limited offer unlock dialog at a fixed width. It has a highlighted description, and
 * its watch and close buttons report to the listener.
 */
package promo.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dradario.realdrum2free.R

import app.storage.highlightWords

class LimitedOfferDialog : BaseDialog() {

    override fun onResume() {
        super.onResume()
        // Applied again on each resume. The width comes from the dimension resource and the height
        // wraps the content.
        val dialogWidth = requireContext().resources.getDimensionPixelSize(R.dimen.selrovex_dialog_unlock_width)
        dialog?.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val description = getString(R.string.dialog_limited_offer_description)
        val boldWord = getString(R.string.dialog_limited_offer_bold_word)
        // Captured once so both click handlers pass the same dialog to the listener.
        val dialog = dialog!!

        view.findViewById<TextView>(R.id.dialog_unlock_description).text =
            description.highlightWords(boldWord)
        view.findViewById<View>(R.id.dialog_unlock_watch).setOnClickListener {
            listener?.onPositiveClick(dialog)
        }
        view.findViewById<View>(R.id.dialog_unlock_close).setOnClickListener {
            listener?.onNegativeClick(dialog)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.dialog_unlock_limited_offer, container, false)
}
