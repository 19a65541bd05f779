/*
 * Fills one pager page with a row of share items. render inflates one item view per ShareTarget,
 * sets its label and icon, and makes a tap send a fixed text message to that target's package.
 * After starting the send activity, the tap reports the chosen target to the listener.
 */
package app.share

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dradario.realdrum2free.R.id as Ids
import com.dradario.realdrum2free.R.layout as Layouts
import com.dradario.realdrum2free.R.string as Strings

class SharePageRenderer(
    private val context: Context,
    private val items: List<ShareTarget>,
    private val listener: SharePagerAdapter.ShareListener
) {

    /**
     * Set by render before any item is added or bound; addItemView and bindItem both work on it.
     */
    private lateinit var layout: ViewGroup

    private fun bindItem(item: ShareTarget, position: Int) {
        // The child index matches the item index only because render adds exactly one view before
        // each bind, so the layout must start empty.
        val itemView = layout.getChildAt(position)

        val titleView = itemView.findViewById<TextView>(Ids.tv_title)
        titleView.text = item.label

        val iconView = itemView.findViewById<ImageView>(Ids.iv_icon)
        iconView.setImageDrawable(item.icon)
        itemView.setOnClickListener { view ->
            shareItem(item)
        }
    }

    private fun addItemView(container: ViewGroup) {
        // The container supplies layout params for the inflated view, but it is not attached until
        // the explicit addView.
        val view = LayoutInflater.from(context).inflate(Layouts.item_share, container, false)
        layout.addView(view)
    }

    private fun shareItem(item: ShareTarget) {
        fun getString(id: Int) = context.getString(id)
        // Joins four string resources into one message, with escaped characters between them.
        val shareMessage = getString(Strings.invite_unlock_share_message_greeting) +
                " \ud83d\ude09 " +
                getString(Strings.invite_unlock_share_message_start) +
                " \ud83e\udd41" +
                getString(Strings.invite_unlock_share_message_end) +
                " \ud83d\udd25" +
                getString(Strings.invite_unlock_share_message_link)
        val shareIntent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_TEXT, shareMessage)
        shareIntent.type = "text/plain"
        // Restricting the intent to the package sends straight to the chosen app without a system
        // chooser.
        shareIntent.setPackage(item.packageName)
        context.startActivity(shareIntent)
        listener.onItemSelected(item)
    }

    fun render(layout: ViewGroup) {
        this.layout = layout
        items.forEachIndexed { index, item ->
            addItemView(layout)
            bindItem(item, index)
        }
    }

    private companion object
}
